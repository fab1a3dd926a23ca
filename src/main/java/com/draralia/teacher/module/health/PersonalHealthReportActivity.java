/*
 * Shows one student's health test results for one period. The student and period ids come from the
 * launching intent and are posted to the student result endpoint. parseResponse stores the
 * student's name and avatar URL in fields and sends message 1023 to the handler, which writes them
 * into the header views. It returns the projects array, which onSuccess appends to the list the
 * RecyclerView adapter was built from before it refreshes the adapter.
 */
package com.draralia.teacher.module.health;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.HealthReport;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.health.adapter.HealthReportAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonalHealthReportActivity extends BaseActivity{

    @BindView(R.id.rv_health_data)
    RecyclerView rv_health_data;
    @BindView(R.id.tv_student_name)
    CustomerTextView tv_student_name;
    @BindView(R.id.civ_student_avator)
    CircleImageView civ_student_avator;
    @BindView(R.id.title_bar)
    TitleBar title_bar;

    /**
     * Written by parseResponse and read only by the handler; either one stays null if the reply
     * has no student object or the bean lacks that value.
     */
    private String studentName;
    private String avatarUrl;

    /**
     * The adapter is constructed from this list, and onSuccess appends to it before calling
     * notifyDataSetChanged.
     */
    private List<HealthReport.DataBean.ProjectsBean> projects=new ArrayList<>();
    private HealthReportAdapter adapter=new HealthReportAdapter(projects);

    /**
     * Both stay at their default 0 until initView reads the intent, and they become -1 when the
     * extra is missing.
     */
    private int studentId;
    private int periodId;

    /**
     * initView must run first. It reads studentId and periodId from the intent, and
     * loadHealthReport sends those values.
     */
    @Override
    protected void initViews() {
        super.initViews();
        initView();
        loadHealthReport();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_health;
    }

    private void loadHealthReport(){
        ArrayMap<String,String> params=new ArrayMap<>();
        // Ids are sent as decimal strings, so a missing extra is posted as "-1".
        params.put("student_id",String.valueOf(studentId));
        params.put("period_id",String.valueOf(periodId));

        HttpClient.postForm("/api/healthytest/student_result/", params, this, new HttpClient.ResponseCallback<List<HealthReport.DataBean.ProjectsBean>>() {
            @Override
            public List<HealthReport.DataBean.ProjectsBean> parseResponse(String response) {
                JsonParser parser=new JsonParser();
                JsonObject jsonObject=parser.parse(response).getAsJsonObject();
                // Only a reply with status 1 is parsed; any other status returns null, which
                // onSuccess ignores.
                if (jsonObject.has("status")&&jsonObject.get("status").getAsInt()==1){
                    JsonObject dataObject=jsonObject.get("data").getAsJsonObject();
                    if (dataObject.has("student")){
                        JsonObject studentObject=dataObject.get("student").getAsJsonObject();
                        HealthReport.DataBean.StudentBean studentBean= JsonUtils.fromJsonElement(studentObject, HealthReport.DataBean.StudentBean.class);
                        if (studentBean!=null){
                            studentName=studentBean.getFullname();
                            avatarUrl=studentBean.getAvatar_url();
                            // The header views are not touched here; message 1023 makes
                            // handleMessage apply the name and avatar that were just stored.
                            handler.sendEmptyMessage(1023);
                        }
                    }
                    if (dataObject.has("projects")){
                        JsonArray projectArray=dataObject.get("projects").getAsJsonArray();
                        HealthReport.DataBean.ProjectsBean[] projectsBeans=JsonUtils.fromJsonElement(projectArray, HealthReport.DataBean.ProjectsBean[].class);
                        return Arrays.asList(projectsBeans);
                    }
                    // A reply with a student but no projects key still updates the header, but it
                    // adds no rows.
                    return null;
                }
                return null;
            }

            @Override
            public void onSuccess(List<HealthReport.DataBean.ProjectsBean> data) {
                // A null or empty result leaves the list as it was, and a non-empty one is
                // appended rather than replacing earlier rows.
                if (null!=data&&data.size()>0){
                    projects.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Handles only message 1023 and ignores every other what value.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1023){
                // Each view is set only when its value was parsed, so a missing avatar URL leaves
                // the image view unchanged.
                if (null!=studentName) tv_student_name.setText(studentName);
                if (null!=avatarUrl){
                    // If the load fails, Glide shows icon_avatar in its place. Every cache entry
                    // is kept on disk, and there is no fade-in animation.
                    RequestOptions options=new RequestOptions().centerInside()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .error(R.drawable.icon_avatar);
                    Glide.with(hostActivity).load(avatarUrl)
                            .apply(options)
                            .into(civ_student_avator);
                }
            }
        }
    };

    private void initView(){
        rv_health_data.setLayoutManager(new WrapContentLinearLayoutManager(hostActivity,LinearLayoutManager.VERTICAL,false));
        // Adds a divider between rows, with 4 passed as its size argument.
        rv_health_data.addItemDecoration(new DividerItemDecoration(hostActivity,LinearLayoutManager.VERTICAL, 4));
        rv_health_data.setAdapter(adapter);

        title_bar.setTitle(R.string.text_title_personal_report);

        Intent intent=getIntent();
        // -1 is the fallback when the extra is absent, and loadHealthReport sends it as is.
        studentId=intent.getIntExtra("student_id",-1);
        periodId=intent.getIntExtra("period_id",-1);
    }
}
