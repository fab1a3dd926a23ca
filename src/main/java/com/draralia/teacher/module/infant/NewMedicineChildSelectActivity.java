/*
 * Shows a teacher's class list of medication requests for the class chosen in the title bar,
 * rendered by NewMedicineRecordFatherAdapter. The list reloads on every onResume and on
 * pull-to-refresh. It also reloads when a Class is posted on the event bus, which switches the
 * class first, and when a RefreshEvent arrives; both of these go through startRefresh so the
 * refresh listener does the loading. Every path ends in loadMedicineList, which refills klassList
 * in place, the same list object the adapter was built with.
 */
package com.draralia.teacher.module.infant;

import android.content.Intent;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.NewMedicineListRsp;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.adapter.NewMedicineRecordFatherAdapter;
import com.draralia.teacher.module.message.event.RefreshEvent;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.MedicineSelectTitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新喂药模块的全班列表页面入口
 */

public class NewMedicineChildSelectActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rv_portfolio)
    RecyclerView rvList;
    @BindView(R.id.title_bar)
    MedicineSelectTitleBar title_bar;

    private NewMedicineRecordFatherAdapter adapter;

    /**
     * Class whose requests are loaded. It starts as the title bar's current class and is replaced
     * by each non-null Class event.
     */
    private com.draralia.teacher.model.Class klass;

    /**
     * Shared with the adapter by reference, so it is changed in place and never reassigned; a new
     * list would leave the adapter showing the old one.
     */
    private ArrayList<NewMedicineListRsp.KlassListBean> klassList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_select_new;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        intent.getStringExtra("option_shelect");
        intent.getIntExtra("option_shelect_id", 0);
        klass = title_bar.getCurrentClass();
        // Load-more is switched off because each request asks for the class's full list with no
        // paging parameter.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter(){
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadMedicineList();
            }
        });
        title_bar.setTitle(R.string.string_medicine_title);
        title_bar.setTitleClicklistener(true);
        // The right-hand title text opens MedicineHistoryActivity.
        title_bar.setRightText(R.string.string_medicine_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(MedicineHistoryActivity.class);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        rvList.setLayoutManager(layoutManager);
        adapter = new NewMedicineRecordFatherAdapter(hostActivity, klassList);
        rvList.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassData(com.draralia.teacher.model.Class klass){
        // A null Class is ignored and the current one kept. The refreshLayout check covers events
        // that arrive while views are not bound.
        if (klass != null){
            this.klass = klass;
            if (refreshLayout != null){
                refreshLayout.startRefresh();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the activity comes back to the foreground. This relies on initViews
        // having already set klass and adapter.
        loadMedicineList();
    }

    private void loadMedicineList(){
        ArrayMap<String, String> params = new ArrayMap<>();
        // klass must be non-null here. Its id is sent as a decimal string, for example 42 becomes
        // "42".
        params.put("klass_id", klass.getId() + "");
        params.put("show_feature", "1");
        HttpClient.postForm("/api/medication/medication_request/teacher_batch_show_requests/", params, this, new HttpClient.ResponseCallback<List<NewMedicineListRsp.KlassListBean>>() {
            @Override
            public List<NewMedicineListRsp.KlassListBean> parseResponse(String response) {
                JsonObject data = new JsonParser().parse(response).getAsJsonObject();
                // Only a status of 1 yields a list, built from date_klass_list; a missing status
                // or any other value returns null.
                if (data.has("status") && data.get("status").getAsInt() == 1){
                    return Arrays.asList(JsonUtils.fromJsonElement(data.get("date_klass_list").getAsJsonArray(), NewMedicineListRsp.KlassListBean[].class));
                }else {
                    return null;
                }
            }

            @Override
            public void onSuccess(List<NewMedicineListRsp.KlassListBean> data) {
                // The list is cleared before the null check, so a null or empty result empties the
                // screen rather than leaving stale rows.
                klassList.clear();
                if (data != null && data.size() > 0){
                    klassList.addAll(data);
                }
                // A full-data refresh is needed because the list may have shrunk, grown or been
                // replaced entirely.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                super.onStart();
                // showLoading and hideLoading are paired through onStart and onFinish of the same
                // request.
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                // Stops the pull-down indicator, whether the refresh was started by the user or by
                // startRefresh.
                refreshLayout.finishRefreshing();
            }
        });
    }

    /**
     * A request denied from this list (NewMedicineRecordFatherAdapter) posts RefreshEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTitle(RefreshEvent event){
        // Same guard as getClassData. startRefresh reloads through the listener set in initViews
        // and keeps the current klass.
        if (refreshLayout != null){
            refreshLayout.startRefresh();
        }
    }


}
