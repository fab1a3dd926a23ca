/*
 * Lists the homework assignments of the chosen class one page at a time and lets the teacher
 * create a new one. The class comes from the title bar at start and from class events afterwards.
 * The page counter is shared by the refresh and load-more listeners, onResume, the request error
 * path and showHomeWorks, and together they decide whether a response replaces the list or extends
 * it. Creating an assignment and tapping a row both open ChoiceStudentsActivity with the
 * assignment's id as the "id" extra.
 */
package com.draralia.teacher.module.homework_tg;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.homework_tg.HomeWorkCreateBean;
import com.draralia.teacher.model.homework_tg.HomeWorkList;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.homework_tg.adapter.HomeWorkAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.SelectTitleBar;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeWorkHostingActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rv_portfolio)
    RecyclerView rvPortfolio;
    @BindView(R.id.title_bar)
    SelectTitleBar title_bar;

    /**
     * Built on the first successful load and reused afterwards; it works on the homeWorks list.
     */
    private HomeWorkAdapter adapter;
    /**
     * Both request methods read its id, so it must be set before loadHomeWorks or createHomework
     * runs.
     */
    private com.draralia.teacher.model.Class currentClass;
    /**
     * Holds the rows of every page loaded so far; it is cleared when page 1 comes back.
     */
    private List<HomeWorkList.ResultsBean> homeWorks = new ArrayList<>();
    /**
     * One-based number of the page being or last loaded; pageSize rows are asked for per page.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_hosting;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initView();

    }

    private void initView() {
        // Takes the class the title bar starts with; later changes arrive through getClassData.
        currentClass = title_bar.getCurrentClass();
        title_bar.setTitle(R.string.homework_hosting);
        title_bar.setRightText(R.string.homework_create, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCreateDialog();
            }
        });
        title_bar.setTitleClicklistener(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Asks for the next page; a failure or a page without results steps it back, e.g.
                // 3 returns to 2.
                page = page+1;
                loadHomeWorks();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh starts over, so showHomeWorks clears the list before adding page 1.
                page = 1;
                loadHomeWorks();
            }
        });


    }




    private void createHomework(String name) {
        JsonObject parms = new JsonObject();
        parms.addProperty("name", name);
        // The class id is sent as a string property, not as a JSON number.
        parms.addProperty("klass", ""+currentClass.getId());
        HttpClient.postJson("/api/homework/assignment/", parms, this, new HttpClient.ResponseCallback<HomeWorkCreateBean>() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public HomeWorkCreateBean parseResponse(String data) {
                return JsonUtils.fromJsonString(data, HomeWorkCreateBean.class);
            }

            @Override
            public void onSuccess(HomeWorkCreateBean data) {
                // Only a parsed response opens the student choice screen, passing the new
                // assignment's id.
                if (data != null) {
                    Intent intent = new Intent(hostActivity,ChoiceStudentsActivity.class);
                    intent.putExtra("id",data.getId());
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int errorCode, String message, String content) {

            }
        });
    }


    private void loadHomeWorks() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", page+"");
        params.put("page_size", pageSize+"");
        params.put("class", currentClass.getId()+"");
        HttpClient.get("/api/homework/assignment/", params, hostActivity, new HttpClient.ResponseCallback<HomeWorkList>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                // Both refresh indicators are stopped whichever kind of load ran, because the same
                // method serves refresh, load more and onResume.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int errorCode, String message, String content) {
                super.onError(errorCode, message, content);
                // A failed load-more gives its page back, so the next one asks for it again.
                if (page > 1) {
                    page--;
                }
                hideLoading();
            }

            @Override
            public HomeWorkList parseResponse(String data) {
                return JsonUtils.fromJsonString(data, HomeWorkList.class);
            }

            @Override
            public void onSuccess(HomeWorkList data) {
                // A body that parses to null leaves the list and the page number as they were.
                if (data != null) {
                    showHomeWorks(data);
                }
            }
        });
    }


    private View createEmptyView(){
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_homework,null);
        return view;
    }


    private void showCreateDialog(){
        View v = LayoutInflater.from(hostActivity).inflate(R.layout.homehosting_create_homework,null);
        EditText nameInput = (EditText) v.findViewById(R.id.tv_name);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.homework_new)).setView(v)
                .setNegativeButton(getResources().getString(R.string.homework_cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.homework_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A name made only of spaces counts as empty, and the trimmed text is what gets
                // sent.
                if (!TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    createHomework(nameInput.getText().toString().trim());

                } else {
                    // The dialog still closes after this button, so the teacher has to open it
                    // again to retry.
                    showToastText(getResources().getString(R.string.please_fill));
                }

            }
        });
        builder.show();
    }

    private void showHomeWorks(HomeWorkList team) {
        // Page 1 replaces the rows and any later page appends, e.g. after pages 1 and 2 of ten
        // rows each the list holds twenty.
        if (page == 1){
            homeWorks.clear();
        }
        List<HomeWorkList.ResultsBean> tmpHomeWorks = team.getResults();
        if (tmpHomeWorks !=null){
            homeWorks.addAll(tmpHomeWorks);
        } else if (page > 1) {
            page--;
        }

        if (adapter == null) {
            adapter = new HomeWorkAdapter(R.layout.homework_hosting_item_list, homeWorks, hostActivity);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The clicked row's item supplies the id passed to the student choice screen.
                    HomeWorkList.ResultsBean item = (HomeWorkList.ResultsBean) adapter.getItem(position);
                    Intent intent = new Intent(hostActivity,ChoiceStudentsActivity.class);
                    intent.putExtra("id",item.getId());
                    startActivity(intent);

                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity,RecyclerView.VERTICAL,false);
            rvPortfolio.setLayoutManager(layoutManager);
            rvPortfolio.setNestedScrollingEnabled(false);
            rvPortfolio.setFocusable(false);
            rvPortfolio.setAdapter(adapter);
        } else {
            // Hands over the list the adapter was built with, then redraws every row.
            adapter.setNewData(homeWorks);
            adapter.notifyDataSetChanged();

        }

        // The empty placeholder is attached only when the first page yields no rows.
        if (page == 1 && homeWorks!=null && homeWorks.isEmpty()){
            adapter.setEmptyView(createEmptyView());
            adapter.notifyDataSetChanged();

        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassData(com.draralia.teacher.model.Class cl){
        if (cl!=null){
            currentClass = cl;
            // Starting the layout's refresh leads to the onRefresh set in initView, which resets
            // the page and loads the new class.
            refreshLayout.startRefresh();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, starting again from the first page.
        page = 1;
        loadHomeWorks();

    }
}
