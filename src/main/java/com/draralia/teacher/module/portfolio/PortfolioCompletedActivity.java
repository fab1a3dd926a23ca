/*
 * Lists one student's finished, unapproved portfolios in a two-column grid and opens a gallery for
 * a tapped one. The student comes from the launching intent's extras: its id feeds the request and
 * its full name becomes the title. loadPortfolios refills the activity's own list and passes it to
 * the adapter, and the click listener indexes that same list by position.
 */
package com.draralia.teacher.module.portfolio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.portfolio.Portfolio;
import com.draralia.teacher.module.base.SwipeRefreshActivity;
import com.draralia.teacher.module.portfolio.adapter.PortfolioAdapter2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.grecyclerview.GRecyclerView;
import com.draralia.teacher.view.grecyclerview.GRecyclerViewHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PortfolioCompletedActivity extends SwipeRefreshActivity {

    @BindView(R.id.recycler_view)
    GRecyclerView mRecyclerView;

    private ArrayList<Portfolio> portfolios = new ArrayList<>();
    private StudentChoose studentChoose;

    private PortfolioAdapter2 adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portfolio_completed;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The refresh indicator is turned on after a 100 ms delay. loadPortfolios turns it off in
        // onFinish.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        },100);

        Intent intent = getIntent();
        // The launching intent must carry a StudentChoose under BaseChooseStudentBean; nothing
        // here handles its absence.
        studentChoose = (StudentChoose) intent.getExtras().getSerializable("BaseChooseStudentBean");
        String  title = studentChoose.getFullName();
        titleBar.setTitleTxt(title);

        adapter = new PortfolioAdapter2(this);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new GRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("portfolio", portfolios.get(position));
                // The gallery gets the whole portfolio object, plus a flag asking it to hide its
                // bottom layout.
                bundle.putSerializable("hide_bottom_layout",true);
                startActivityWithBundle(PortfolioGalleryActivity.class, bundle);
            }
        });
        loadPortfolios();
    }

    @Override
    public void onPullToRefresh() {
        super.onPullToRefresh();
        setRefreshing(false);
    }

    public void loadPortfolios(){
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("student_id", ""+studentChoose.getStudentId());
        // The filters ask for finished portfolios that are not approved; the student id becomes
        // text through string concatenation.
        params.put("is_finish", "1");
        params.put("is_approve", "0");
        HttpClient.get(AppPaths.baseUrl + "/api/ngportfolios/", params, this, new HttpClient.ResponseCallback<ArrayList<Portfolio>>() {

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and failure alike, so the indicator is cleared either way.
                setRefreshing(false);
            }

            @Override
            public ArrayList<Portfolio> parseResponse(String rsp) {
                return (ArrayList<Portfolio>) JsonUtils.fromJsonStringType(rsp, new TypeToken<ArrayList<Portfolio>>(){}.getType());
            }

            @Override
            public void onSuccess(ArrayList<Portfolio> data) {
                // Each load replaces the whole list rather than appending.
                portfolios.clear();
                portfolios.addAll(data);
                adapter.setData(portfolios);
            }
        });
    }


}
