/*
 * Shows a class's history of medication request batches in a pull-to-refresh list and lets a
 * teacher deny a batch with a reason. loadHistory fetches the batches for classInfo and fills the
 * records list that the adapter shares. It runs on every resume and on refresh, and also, through
 * startRefresh, after a class change event or a successful deny. Tapping a row's status view opens
 * a reason dialog that posts the deny for that group's batch; tapping any other child view opens
 * the request's detail screen. pageIndex only decides whether records is emptied before new items
 * are added.
 */
package com.draralia.teacher.module.infant;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.draralia.teacher.module.infant.adapter.NewMedicineRecordHistoryAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.Dialog.DialogClickListener;
import com.draralia.teacher.view.Dialog.RefuseLeaveDialog;
import com.draralia.teacher.view.MedicineSelectTitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedicineHistoryActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    MedicineSelectTitleBar title_bar;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rv_portfolio)
    RecyclerView rvList;

    /**
     * The class whose history is listed; loadHistory reads its id, so it must be set before any
     * load.
     */
    private com.draralia.teacher.model.Class classInfo;
    private NewMedicineRecordHistoryAdapter historyAdapter;
    /**
     * Shared with the adapter, which reads it directly, so its contents are replaced in place and
     * the list object is never swapped.
     */
    private ArrayList<NewMedicineListRsp.KlassListBean> records = new ArrayList<>();
    /**
     * Page 1 means a fresh load that first empties records; the value is not sent with the
     * request.
     */
    private int pageIndex = 1;

    /**
     * Sends the batch id and the reason as JSON; the loading indicator is shown before the call
     * and hidden in onFinish.
     */
    private void denyRequest(NewMedicineListRsp.KlassListBean item, String reason) {
        showLoading();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("batch_id", item.getBatch_id());
        jsonObject.addProperty("deny_reason", reason);

        HttpClient.postJson("/api/medication/medication_request/teahcer_deny_requests/",
                jsonObject, hostActivity, new HttpClient.ResponseCallback<Integer>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public Integer parseResponse(String response) {
                        // The body is parsed, which fails on malformed JSON, but the result is
                        // discarded and null is returned.
                        new JsonParser().parse(response).getAsJsonObject();
                        return null;
                    }

                    @Override
                    public void onSuccess(Integer res) {
                        // A successful deny starts a refresh, whose callback resets to page 1 and
                        // reloads so that the batch shows its new status.
                        refreshLayout.startRefresh();
                    }
                });
    }

    private void loadHistory() {
        ArrayMap<String, String> param = new ArrayMap<>();
        // Only klass_id is sent, with the id turned into a string by concatenation.
        param.put("klass_id", classInfo.getId() + "");

        HttpClient.get("/api/medication/medication_request/teacher_batch_show_history/",
                param, this, new HttpClient.ResponseCallback<List<NewMedicineListRsp.KlassListBean>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        MedicineHistoryActivity.this.showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        MedicineHistoryActivity.this.hideLoading();
                        // Both indicators are finished because this one callback serves both
                        // pull-to-refresh and load-more.
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    public List<NewMedicineListRsp.KlassListBean> parseResponse(String response) {
                        JsonObject result = new JsonParser().parse(response).getAsJsonObject();
                        if (result.has("status") && result.get("status").getAsInt() == 1) {
                            JsonArray klass_list = result.get("klass_list").getAsJsonArray();
                            return Arrays.asList(JsonUtils.fromJsonElement(klass_list, NewMedicineListRsp.KlassListBean[].class));
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(List<NewMedicineListRsp.KlassListBean> list) {
                        // For example, a refresh sets pageIndex to 1, so the old rows are dropped
                        // and replaced; on a later page the new rows are appended after the old
                        // ones.
                        if(pageIndex == 1){
                            records.clear();
                        }
                        if(null != list && list.size() > 0) {
                            records.addAll(list);
                        }

                        // The adapter is notified even when nothing was added, so if a page-1 load
                        // delivers null, the cleared list shows as empty.
                        historyAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medicine_history;
    }

    @Override
    protected void initViews() {
        // Takes the class currently selected in the title bar.
        classInfo = title_bar.getCurrentClass();

        // With load-more turned off, the pull-up gesture does not reach the onLoadMore path below.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageIndex += 1;
                loadHistory();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageIndex = 1;
                loadHistory();
            }
        });

        title_bar.setTitle(R.string.string_medicine_history);
        title_bar.setTitleClicklistener(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        rvList.setLayoutManager(layoutManager);
        historyAdapter = new NewMedicineRecordHistoryAdapter(records);
        rvList.setAdapter(historyAdapter);
        historyAdapter.setListener(new NewMedicineRecordHistoryAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View childView, int groupPosition, int childPosition) {
                // The status view opens the deny dialog; every other child view opens the detail
                // screen.
                if (childView.getId() == R.id.tv_status) {
                    RefuseLeaveDialog.Builder builder = new RefuseLeaveDialog.Builder(hostActivity);

                    builder.setCancelListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.setConfirmListener(new DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, String reason) {
                            // The deny acts on the whole group through its batch id, not on the
                            // tapped child.
                            denyRequest(records.get(groupPosition), reason);
                            dialog.dismiss();
                        }
                    });

                    Dialog dialog = builder.create();
                    dialog.show();
                } else {
                    Intent intent = new Intent(hostActivity, NewMedicationActivity.class);
                    intent.putExtra("id", records.get(groupPosition).getRequests().get(childPosition).getId());
                    intent.putExtra("times", records.get(groupPosition).getRequests().get(childPosition).getTotal_times());
                    intent.putExtra("studentId", records.get(groupPosition).getRequests().get(childPosition).getStudent_id());
                    // isRefuse is true when the group's status is 1.
                    intent.putExtra("isRefuse", records.get(groupPosition).getStatus() == 1);
                    intent.putExtra("isFromHistory", true);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Runs on the main thread when a Class event is posted; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassData(com.draralia.teacher.model.Class classInfo) {
        if (classInfo != null) {
            MedicineHistoryActivity.this.classInfo = classInfo;
            // Switching class goes through startRefresh, so the refresh callback resets pageIndex
            // before loading the new class.
            refreshLayout.startRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume with the current pageIndex, without resetting it.
        loadHistory();
    }
}
