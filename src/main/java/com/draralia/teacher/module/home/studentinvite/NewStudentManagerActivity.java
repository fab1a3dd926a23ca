/*
 * Shows a teacher's pending requests in one paged, pull-to-refresh list with three tabs: student
 * applications, guardian applications and guardian pickups. Start-up first fetches the teacher's
 * permissions, which decide which tab rows appear and which list endpoint loads first. Tapping a
 * tab row points listUrl at another endpoint and reloads from page 1. Each loaded row is tagged
 * with a kind that matches its endpoint. That kind sends agree and refuse taps to either the
 * application audit call or the pickup accept call, and sends row taps to the matching detail
 * screen; after each successful decision the list is refreshed through the refresh layout.
 */
package com.draralia.teacher.module.home.studentinvite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.ManageStudentBean;
import com.draralia.teacher.model.StudentParentReceiveApprovalBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.home.studentinvite.stub.StudentInviteStub;
import com.draralia.teacher.module.home.studentinvite.adapter.StudentInviteAdapter;
import com.draralia.teacher.module.survey.widget.PurchaseApplyDialog;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.ToastUtils2;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewStudentManagerActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    /**
     * Page number sent to the list endpoint; it is reset to 1 on refresh and on tab switch, and
     * advanced by one before each load-more.
     */
    private int page=1;
    /**
     * Rows per request, sent as the page_size query parameter.
     */
    private int pageSize=15;
    /**
     * Backing list handed to the adapter in setupList as this same instance, so loadList changes
     * it in place and then calls notifyDataSetChanged rather than replacing it.
     */
    private ArrayList<ManageStudentBean> students=new ArrayList<>();
    private StudentInviteAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Decision sent with the audit and pickup calls; the agree or refuse tap sets it before the
     * request, and the success callbacks read it again to choose the toast text and icon.
     */
    private int status=1;//1:同意 0：拒绝
    /**
     * Inflated once in initViews and attached to the adapter only when a refresh returns no rows.
     */
    private View emptyView;
    /**
     * Endpoint of the selected tab. loadList reads it when sending and compares it again when the
     * response arrives, and its three literal values decide each row's kind.
     */
    private String listUrl="/api/guardians/application/student/list/";
    /**
     * Set from the isFromAnnounce intent extra; when it is true and pickup permission is granted,
     * the pickup tab is opened first.
     */
    private boolean fromAnnounce=false;

    @BindView(R.id.tv_student)
    TextView tvStudent;
    @BindView(R.id.tv_student_status)
    TextView tvStudentStatus;
    @BindView(R.id.ll_student)
    RelativeLayout llStudent;
    @BindView(R.id.tv_parent)
    TextView tvParent;
    @BindView(R.id.tv_parent_status)
    TextView tvParentStatus;
    @BindView(R.id.ll_parent)
    RelativeLayout llParent;
    @BindView(R.id.tv_receive)
    TextView tvReceive;
    @BindView(R.id.tv_receive_status)
    TextView tvReceiveStatus;
    @BindView(R.id.ll_receive)
    RelativeLayout llReceive;
    /**
     * Reason typed in the pickup reject dialog; acceptPickup adds it as deny_reason whenever it is
     * non-empty, and the field keeps its value after the call.
     */
    private String denyReason;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_student_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick tab handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // With the announce extra the pickup endpoint is chosen before anything loads, though
        // loadPermissions sets listUrl again before loading.
        fromAnnounce=getIntent().getBooleanExtra("isFromAnnounce",false);
        if(fromAnnounce){
            listUrl="/api/guardians/pickup/guardian/list/";
        }
        // Creates the adapter that the later loadList callbacks notify.
        setupList();
        // Inflated without a parent; the adapter takes it as its empty view only after a refresh
        // comes back with no rows.
        emptyView= LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_teacher,null,false);
        TextView textView=emptyView.findViewById(R.id.tv_empty);
        textView.setText(getResources().getString(R.string.text_empty));

        // No list request is made until the permissions answer arrives; loadPermissions picks the
        // first tab and makes the first list request.
        loadPermissions();
    }

    /**
     * Fetches the teacher's permission flags, reveals the allowed tab rows and starts the first
     * list load for one of them.
     */
    private void loadPermissions(){
        HttpClient.get("/api/guardians/permission/", hostActivity, new HttpClient.ResponseCallback<StudentParentReceiveApprovalBean>() {
            @Override
            public void onError(int code, String message, String rawData) {
                super.onError(code, message, rawData);
            }

            @Override
            public void onSuccess(StudentParentReceiveApprovalBean data) {
                // A null bean means parseResponse found no status of 1, so no row is revealed and
                // no list is loaded.
                if(data!=null) {
                    // Each flag equal to 1 makes its tab row visible; any other value leaves the
                    // row's visibility as the layout set it.
                    if (data.getStudent_permission()==1) {
                        llStudent.setVisibility(View.VISIBLE);
                    }
                    if(data.getGuardian_permission()==1) {
                        llParent.setVisibility(View.VISIBLE);
                    }
                    if(data.getPickup_permission()==1) {
                        llReceive.setVisibility(View.VISIBLE);
                    }

                    // When the screen was opened from an announcement and pickup is allowed, the
                    // pickup tab is highlighted and its first page loaded, skipping the default
                    // choice below.
                    if(fromAnnounce&&data.getPickup_permission()==1) {
                        tvStudent.setTextColor(getResources().getColor(R.color.color_333333));
                        tvStudentStatus.setVisibility(View.GONE);
                        tvParent.setTextColor(getResources().getColor(R.color.color_333333));
                        tvParentStatus.setVisibility(View.GONE);
                        tvReceive.setTextColor(getResources().getColor(R.color.theme_color));
                        tvReceiveStatus.setVisibility(View.VISIBLE);
                        listUrl = "/api/guardians/pickup/guardian/list/";
                        page=1;
                        loadList(true);
                        return;
                    }

                    // Otherwise the first visible row wins, in the order student, parent, pickup;
                    // for example, student flag 0 with guardian flag 1 loads the guardian
                    // application list. Tab highlighting is not changed on this path, and if no
                    // row is visible nothing loads.
                    if(llStudent.getVisibility()==View.VISIBLE){
                        listUrl="/api/guardians/application/student/list/";
                        loadList(true);
                    }else if(llParent.getVisibility()==View.VISIBLE){
                        listUrl="/api/guardians/application/guardian/list/";
                        loadList(true);
                    }else if(llReceive.getVisibility()==View.VISIBLE){
                        listUrl="/api/guardians/pickup/guardian/list/";
                        loadList(true);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }



            @Override
            public StudentParentReceiveApprovalBean parseResponse(String body) {
                // The whole object is mapped to the bean only when its status field is present and
                // equals 1.
                JsonObject jsonObject = new JsonParser().parse(body).getAsJsonObject();
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    return JsonUtils.fromJsonElement(jsonObject, StudentParentReceiveApprovalBean.class);
                }
                return null;
            }
        });
    }

    /**
     * Requests one page of the current tab's list with page and page_size parameters. A refresh
     * replaces the rows; a load-more appends them, and a null or empty page ends paging.
     */
    private void loadList(final boolean isRefresh){
        // Captures the endpoint at send time so onSuccess can tell whether the tab changed while
        // the request was in flight.
        final String url=listUrl;
        ArrayMap<String,String> params=new ArrayMap<>();
        params.put("page",page+"");
        params.put("page_size",pageSize+"");
        HttpClient.get(url,params, hostActivity, new HttpClient.ResponseCallback<List<ManageStudentBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Stops whichever spinner started this request, as onFinish runs whether the call
                // succeeded or failed.
                if(isRefresh){
                    refreshLayout.finishRefreshing();
                }else{
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onSuccess(List<ManageStudentBean> data) {
                // A response for a tab that is no longer active is ignored.
                if(!url.equals(listUrl)){
                    return;
                }
                // kind: 0 student application, 1 guardian application, -1 pickup
                if(isRefresh){
                    // A refresh with null data, meaning the body had no results key, leaves the
                    // current rows as they are.
                    if(data!=null){
                        students.clear();
                        students.addAll(data);

                        // Every row is tagged again, not only new ones; for example, the student
                        // list sets kind 0 on each row.
                        if("/api/guardians/application/student/list/".equals(listUrl)){
                            for(ManageStudentBean bean:students){
                                bean.setKind(0);
                            }
                        }

                        if("/api/guardians/application/guardian/list/".equals(listUrl)){
                            for(ManageStudentBean bean:students){
                                bean.setKind(1);
                            }
                        }

                        if("/api/guardians/pickup/guardian/list/".equals(listUrl)){
                            for(ManageStudentBean bean:students){
                                bean.setKind(-1);
                            }
                        }


                        // The empty view is attached only when the refreshed page has no rows.
                        if(students.size()<=0){
                            adapter.setEmptyView(emptyView);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // Load-more appends the page and then tags all rows with the current tab's
                    // kind.
                    if(data!=null&&data.size()>0){
                        students.addAll(data);

                        if("/api/guardians/application/student/list/".equals(listUrl)){
                            for(ManageStudentBean bean:students){
                                bean.setKind(0);
                            }
                        }

                        if("/api/guardians/application/guardian/list/".equals(listUrl)){
                            for(ManageStudentBean bean:students){
                                bean.setKind(1);
                            }
                        }

                        if("/api/guardians/pickup/guardian/list/".equals(listUrl)){
                            for(ManageStudentBean bean:students){
                                bean.setKind(-1);
                            }
                        }


                        adapter.notifyDataSetChanged();
                    }else{
                        // A null or empty page turns load-more off and shows a no-more toast; the
                        // next pull-to-refresh turns load-more back on.
                        refreshLayout.setEnableLoadmore(false);
                        Toast.makeText(hostActivity,R.string.text_no_more,Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public List<ManageStudentBean> parseResponse(String body) {
                // Returns an ArrayList copy of the results array, or null when the body has no
                // results key.
                JsonObject jsonObject = new JsonParser().parse(body).getAsJsonObject();
                if(jsonObject.has("results")){
                    ManageStudentBean[] students = JsonUtils.fromJsonElement(jsonObject.get("results").getAsJsonArray(), ManageStudentBean[].class);
                    List<ManageStudentBean> list = Arrays.asList(students);
                    return new ArrayList<>(list);
                }
                return null;
            }
        });
    }

    private void setupList() {
        // Pull-to-refresh restarts at page 1 and turns load-more back on after an empty page may
        // have turned it off.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page=1;
                refreshLayout.setEnableLoadmore(true);
                NewStudentManagerActivity.this.loadList(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // page is advanced before the request, so with page 2 shown the load-more asks for
                // page 3.
                page++;
                NewStudentManagerActivity.this.loadList(false);
            }
        });

        // The adapter receives the activity's students list itself, which loadList edits in place.
        adapter = new StudentInviteAdapter(R.layout.layout_item_manage_student,students, hostActivity);
        layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
        rvList.addItemDecoration(new DividerItemDecoration(hostActivity, LinearLayoutManager.VERTICAL, 2, R.color.divider_color));
        // Agree and refuse set status first, because both request methods read it. Pickup rows
        // (kind -1) are agreed directly and refused through the reason dialog; application rows go
        // to auditApplication for both choices.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ManageStudentBean bean= (ManageStudentBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_agree:
                        status=1;
                        if(bean.getKind()==-1){
                            acceptPickup(students.get(position));
                        }else {
                            auditApplication(students.get(position));
                        }
                        break;
                    case R.id.tv_refuse:
                        status=0;
                        if(bean.getKind()==-1){
                            showRejectDialog(position);
                        }else {
                            auditApplication(students.get(position));
                        }

                        break;
                }
            }
        });
        // A row tap opens ReceiveDetailActivity for pickup rows and StudentManagerDetailActivity
        // for application rows, passing the row id as applicationId.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ManageStudentBean bean= (ManageStudentBean) adapter.getItem(position);
                Bundle bundle=new Bundle();
                bundle.putInt("applicationId",bean.getId());
                if(bean.getKind()==-1){
                    startActivityWithBundle(ReceiveDetailActivity.class,bundle);
                }else{
                    startActivityWithBundle(StudentManagerDetailActivity.class,bundle);
                }

            }
        });
    }

    /**
     * Asks for a pickup rejection reason; status is already 0 from the refuse tap. Confirm stores
     * the typed reason and sends the decision for the row at the given position, while cancel only
     * closes the dialog.
     */
    private void showRejectDialog(final int position){
        final PurchaseApplyDialog dialog=new PurchaseApplyDialog(hostActivity);
        dialog.setMessage("");
        dialog.setIconRes(-1);
        dialog.setTitle(getResources().getString(R.string.receive_reject));
        dialog.setNegativeText(getResources().getString(R.string.cancel));
        dialog.setPositiveText(getResources().getString(R.string.purchase_confirm));
        dialog.setHideNegative(false);
        dialog.setListener(new PurchaseApplyDialog.ButtonListener() {
            @Override
            public void onPositiveClick() {
                denyReason=dialog.getReason();
                acceptPickup(students.get(position));
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts application_id and the current status to the application audit endpoint, showing a
     * loading indicator that onFinish hides. The response body is ignored; success shows a toast
     * and restarts the list refresh.
     */
    private void auditApplication(ManageStudentBean bean){
        showLoading();
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("application_id",bean.getId());
        jsonObject.addProperty("status",status);
        HttpClient.postJson("/api/guardians/applications/audit/", jsonObject,hostActivity, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String body) {
                return null;
            }



            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }



            @Override
            public void onSuccess(Object data) {
                String hasOpreat;
                int iconId;
                // Reads the status field as it stands when the response arrives, then picks the
                // agree or refuse text and icon.
                if(status==1){
                    hasOpreat=getResources().getString(R.string.text_teacher_hasagree);
                    iconId=R.drawable.icon_teacher_agree;
                }else{
                    hasOpreat=getResources().getString(R.string.text_teacher_hasrefuse);
                    iconId=R.drawable.icon_teacher_refuse;
                }

                ToastUtils2.showTeacherToast(hostActivity, hasOpreat, iconId);
                // startRefresh runs the refresh listener from setupList, which reloads page 1 of
                // the current tab.
                refreshLayout.startRefresh();
            }
        });
    }

    /**
     * Works like auditApplication but for pickups: it posts pickup_id and status to the pickup
     * accept endpoint and adds deny_reason when one is stored.
     */
    private void acceptPickup(ManageStudentBean bean){
        showLoading();
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("pickup_id",bean.getId());
        jsonObject.addProperty("status",status);
        if(!TextUtils.isEmpty(denyReason)){
            jsonObject.addProperty("deny_reason",denyReason);
        }
        HttpClient.postJson("/api/guardians/pickup/accept/", jsonObject,hostActivity, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String body) {
                return null;
            }



            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }



            @Override
            public void onSuccess(Object data) {
                String hasOpreat;
                int iconId;
                if(status==1){
                    hasOpreat=getResources().getString(R.string.text_teacher_hasagree);
                    iconId=R.drawable.icon_teacher_agree;
                }else{
                    hasOpreat=getResources().getString(R.string.text_teacher_hasrefuse);
                    iconId=R.drawable.icon_teacher_refuse;
                }

                ToastUtils2.showTeacherToast(hostActivity, hasOpreat, iconId);
                refreshLayout.startRefresh();
            }
        });
    }


    /**
     * Each StudentInviteStub event delivered on the main thread reloads the list from page 1
     * through the refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppicationChange(StudentInviteStub stub){
        refreshLayout.startRefresh();
    }

    /**
     * Selects a tab. It highlights the tapped row's label and status marker, greys the other two,
     * points listUrl at that tab's endpoint and reloads from page 1; a response still in flight
     * for the old tab is then dropped by the url check in loadList.
     */
    @OnClick({R.id.ll_student, R.id.ll_parent, R.id.ll_receive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_student:
                tvStudent.setTextColor(getResources().getColor(R.color.theme_color));
                tvStudentStatus.setVisibility(View.VISIBLE);
                tvParent.setTextColor(getResources().getColor(R.color.color_333333));
                tvParentStatus.setVisibility(View.GONE);
                tvReceive.setTextColor(getResources().getColor(R.color.color_333333));
                tvReceiveStatus.setVisibility(View.GONE);
                listUrl = "/api/guardians/application/student/list/";
                page=1;
                loadList(true);
                break;
            case R.id.ll_parent:
                tvStudent.setTextColor(getResources().getColor(R.color.color_333333));
                tvStudentStatus.setVisibility(View.GONE);
                tvParent.setTextColor(getResources().getColor(R.color.theme_color));
                tvParentStatus.setVisibility(View.VISIBLE);
                tvReceive.setTextColor(getResources().getColor(R.color.color_333333));
                tvReceiveStatus.setVisibility(View.GONE);
                listUrl = "/api/guardians/application/guardian/list/";
                page=1;
                loadList(true);
                break;
            case R.id.ll_receive:
                tvStudent.setTextColor(getResources().getColor(R.color.color_333333));
                tvStudentStatus.setVisibility(View.GONE);
                tvParent.setTextColor(getResources().getColor(R.color.color_333333));
                tvParentStatus.setVisibility(View.GONE);
                tvReceive.setTextColor(getResources().getColor(R.color.theme_color));
                tvReceiveStatus.setVisibility(View.VISIBLE);
                listUrl = "/api/guardians/pickup/guardian/list/";
                page=1;
                loadList(true);
                break;
        }
    }
}
