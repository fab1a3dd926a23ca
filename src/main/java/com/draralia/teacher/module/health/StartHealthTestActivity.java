/*
 * Lists the health test projects for a class and period. The class and period ids come from the
 * intent extras, and the project list is fetched with a loading indicator shown while the request
 * runs. The reply replaces the list behind the RecyclerView adapter. Tapping a row opens
 * HealthProjectTestActivity for that project, and the adapter's other click listener opens a
 * detail dialog showing the project name. Both listeners look up the project in the shared list by
 * position.
 */
package com.draralia.teacher.module.health;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.HealthProject;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.health.adapter.HealthProjectAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.Dialog.HealthProjectDeatilDialog;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartHealthTestActivity extends BaseActivity{

    @BindView(R.id.rv_health_project)
    RecyclerView rv_health_project;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * -1 stays in place when the bundle lacks the key, and it is sent as "-1".
     */
    private int periodId=-1;
    private int klassId=-1;
    /**
     * The adapter is constructed from this list, and both click listeners look up projects in it
     * by position.
     */
    private List<HealthProject.DataBean> projects=new ArrayList<>();
    private HealthProjectAdapter adapter=new HealthProjectAdapter(projects);
    @Override
    protected void initViews() {
        super.initViews();

        // get parcelableArrayList
        Intent students=getIntent();
        students.getParcelableArrayListExtra("studentlist");

        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with at least one extra.
        Bundle bundle=getIntent().getExtras();
        periodId=bundle.getInt("period_id",-1);
        klassId=bundle.getInt("klass_id",-1);
        // The adapter and listeners are set up before the requests start, so the first reply has
        // views to fill.
        initView();
        loadProjects();
        loadAllProjectResults();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_health_test;
    }

    private void loadAllProjectResults(){
        ArrayMap<String,String> params=new ArrayMap<>();
        params.put("klass_id",String.valueOf(klassId));
        params.put("period_id",String.valueOf(periodId));
        HttpClient.postForm("/api/healthytest/all_project_result/", params, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String response) {
                return null;
            }

            @Override
            public void onSuccess(Object data) {

            }
        });
    }


    private void loadProjects(){
        ArrayMap<String,String> params=new ArrayMap<>();
        params.put("klass_id",String.valueOf(klassId));
        params.put("period_id",String.valueOf(periodId));
        HttpClient.postForm("/api/healthytest/projects/", params, this, new HttpClient.ResponseCallback<List<HealthProject.DataBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The indicator is shown when the request starts. It is hidden in onFinish and
                // again in onError, so an error reply also clears it.
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int status, String message, String errorData) {
                super.onError(status, message, errorData);
                hideLoading();
            }

            @Override
            public List<HealthProject.DataBean> parseResponse(String response) {
                JsonParser parser=new JsonParser();
                JsonObject jsonObject=parser.parse(response).getAsJsonObject();
                // Only a reply with status 1 is turned into beans, and any other reply gives null.
                if (jsonObject.has("status")&&jsonObject.get("status").getAsInt()==1){
                    JsonElement dataElement=jsonObject.get("data").getAsJsonArray();
                    HealthProject.DataBean[] beans=JsonUtils.fromJsonElement(dataElement,HealthProject.DataBean[].class);
                    return Arrays.asList(beans);
                }
                return null;
            }

            @Override
            public void onSuccess(List<HealthProject.DataBean> data) {
                if (null!=data&&data.size()>0){
                    // The old rows are replaced instead of added to. For 3 old rows and 5 new
                    // ones, the adapter first gets notifyItemRangeRemoved(0, 3) and then a full
                    // refresh with 5 rows. An empty or null reply keeps the old rows.
                    if (projects.size()>0){
                        int size=projects.size();
                        projects.clear();
                        adapter.notifyItemRangeRemoved(0,size);
                    }
                    projects.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView(){
        titleBar.setTitle(getResources().getString(R.string.text_health_project));
        titleBar.setRightTextColor(getResources().getColor(R.color.white));
        titleBar.setRightText(R.string.text_look_health_report, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogKt.logMessage("xyz 查看报告");
            }
        });
        rv_health_project.setLayoutManager(new WrapContentLinearLayoutManager(hostActivity,LinearLayoutManager.VERTICAL,false));
        rv_health_project.setAdapter(adapter);
        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the project's id and name, together with the period and class ids, to the
                // test screen.
                Intent intent=new Intent();
                intent.setClass(hostActivity, HealthProjectTestActivity.class);
                intent.putExtra("project_id",projects.get(position).getId());
                intent.putExtra("period_id",periodId);
                intent.putExtra("project_name",projects.get(position).getName());
                intent.putExtra("klass_id",klassId);
                startActivity(intent);
            }
        });
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag the adapter stores under
                // tag_health_project_position. The tag must be set, since casting a null tag to
                // int throws.
                int position=(int)v.getTag(R.id.tag_health_project_position);
                HealthProjectDeatilDialog.Builder dialogBuilder=new HealthProjectDeatilDialog.Builder(hostActivity);
                dialogBuilder.setProjectName(projects.get(position).getName());
                dialogBuilder.setDescription("hahaha");
                dialogBuilder.setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogKt.logMessage("xyz click cancel");
                        // The cancel button closes the dialog after logging.
                        dialog.dismiss();
                    }
                });
                HealthProjectDeatilDialog dlg=dialogBuilder.create();
                dlg.show();
            }
        });
    }
}
