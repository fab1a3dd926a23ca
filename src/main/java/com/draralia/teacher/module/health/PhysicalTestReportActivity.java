/*
 * Shows a class's results for each test project as a series of bar charts, one page per project in
 * a ViewPager with tab titles. initViews reads the class id, starts the request and calls initView
 * at once, while results is still empty. When the reply holds data, the results are appended and
 * message 1023 runs initView again. That second run builds one chart page per result and installs
 * a new pager adapter. Each chart plots student points as bars, and a CursorView is placed at the
 * class average scaled to the chart's height.
 */
package com.draralia.teacher.module.health;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.collection.ArrayMap;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.AllProjectResult;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.view.pageslidingtabstrip.PagerSlidingTabStrip;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.draralia.teacher.view.titlebar.CommonTitleBar;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhysicalTestReportActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    CommonTitleBar title_bar;
    @BindView(R.id.pts_barchat_select)
    PagerSlidingTabStrip pts_barchat_select;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Replaced with a new adapter on each initView run.
     */
    private ReportPagerAdapter adapter;
    /**
     * Added to on each initView run and never cleared.
     */
    private List<View> pageViews = new ArrayList<>();
    private int klassId=-1;
    /**
     * Page i in the pager shows results.get(i), and getPageTitle depends on that index match.
     */
    private List<AllProjectResult.DataBean> results=new ArrayList<>();


    @Override
    protected void initViews() {
        super.initViews();
        // The request goes out before initView runs, so that first run sees no results and sets an
        // adapter with zero pages.
        klassId=getIntent().getIntExtra("klass_id",-1);
        loadProjectResults();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_physical_test_report;
    }

    private void loadProjectResults(){
        ArrayMap<String,String> params=new ArrayMap<>();
        params.put("klass_id",String.valueOf(klassId));
        HttpClient.postForm("/api/healthytest/all_project_result/", params, this, new HttpClient.ResponseCallback<List<AllProjectResult.DataBean>>() {
            @Override
            public List<AllProjectResult.DataBean> parseResponse(String response) {
                JsonParser parser=new JsonParser();
                JsonObject jsonObject=parser.parse(response).getAsJsonObject();
                // The data field must be a JSON array. Unlike the other screens, this reply's
                // status is not checked.
                JsonElement element=jsonObject.get("data").getAsJsonArray();
                AllProjectResult.DataBean[] data= JsonUtils.fromJsonElement(element, AllProjectResult.DataBean[].class);
                return Arrays.asList(data);
            }

            @Override
            public void onSuccess(List<AllProjectResult.DataBean> data) {
                if (data!=null&&data.size()>0){
                    results.addAll(data);
                    // Rebuilds the pages through the handler instead of calling initView from this
                    // callback.
                    handler.sendEmptyMessage(1023);
                }
            }
        });
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1023){
                initView();
            }
        }
    };

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int index = 0; index < results.size(); index++) {
            final AllProjectResult.DataBean result=results.get(index);
            List<AllProjectResult.DataBean.StudentResultsBean> studentResults=result.getStudent_results();
            // Inflated with no parent. The cast below still works because the chart's layout
            // params come from its parent inside this layout, which must be a RelativeLayout.
            View view = inflater.inflate(R.layout.layout_barchart, null);
            BarChart mChart = (BarChart) view.findViewById(R.id.chart1);
            CustomerTextView tv_click_chatbar=(CustomerTextView)view
                    .findViewById(R.id.tv_click_chatbar);
            tv_click_chatbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogKt.logMessage("xyz  onClick... "+result.getProject().getName());
                }
            });
            RelativeLayout.LayoutParams relParams=(RelativeLayout.LayoutParams)mChart.getLayoutParams();
            // Fixes the chart at 500 px. The average marker below uses the same 500 for its height
            // and offset.
            relParams.height=500;
            mChart.setLayoutParams(relParams);

            mChart.setDrawBarShadow(false);
            mChart.setDrawValueAboveBar(true);
            mChart.setDoubleTapToZoomEnabled(false);
            mChart.setTouchEnabled(false);
            Description descCharts = mChart.getDescription();
            descCharts.setEnabled(false);

            mChart.setPinchZoom(false);

            mChart.setDrawGridBackground(false);

            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setEnabled(false);
            YAxis leftAxis=mChart.getAxisLeft();
            leftAxis.setDrawGridLines(false);

            DayOfYearFormatter xAxisFormatter = new DayOfYearFormatter(mChart);
            XAxis xAxis = mChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setGranularity(1);
            xAxis.setAxisLineWidth(1.5f);
            xAxis.setAxisLineColor(R.color.black);
            xAxis.setDrawLabels(false);
            xAxis.setValueFormatter(xAxisFormatter);

            ThousandsFormatter custom = new ThousandsFormatter();
            YAxis leftYAxis = mChart.getAxisLeft();
            leftYAxis.setValueFormatter(custom);
            leftYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            leftYAxis.setSpaceTop(15);
            leftYAxis.setAxisLineWidth(1.5f);
            leftYAxis.setAxisLineColor(R.color.black);
            leftYAxis.setDrawLabels(false);
            // The y axis starts at zero, and its top is worked out from the data, with 15 percent
            // space above the highest bar.
            leftYAxis.setAxisMinimum(0);
            leftYAxis.resetAxisMaximum();

            Legend l = mChart.getLegend();
            l.setEnabled(false);
            if(studentResults!=null&&studentResults.size()>0){
                int len=0;
                ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
                // Entries whose points string is empty are skipped, and len only counts the
                // entries that were kept. For points "12", "", "8" this gives bars (0, 12) and (1,
                // 8), with len = 2, so a skipped student leaves no gap. A non-empty points string
                // must be numeric for parseFloat.
                for (int i = 0; i <studentResults.size(); i++) {
                    if(!TextUtils.isEmpty(studentResults.get(i).getResult().getPoints())){
                        float val=Float.parseFloat(studentResults.get(i).getResult().getPoints());
                        yVals1.add(new BarEntry(len, val));
                        len++;
                    }
                }

                // A freshly inflated chart has no data yet, so each new page takes the else
                // branch.
                if (mChart.getData() != null
                        && mChart.getData().getDataSetCount() > 0) {

                    ((BarDataSet) mChart
                            .getData().getDataSetByIndex(0)).setValues(yVals1);
                    mChart.getData().notifyDataChanged();
                    mChart.notifyDataSetChanged();
                } else {
                    BarDataSet set1;

                    set1 = new BarDataSet(yVals1, null);
                    set1.setDrawValues(false);

                    set1.setColor(0xFF112233);

                    // A chart with only one bar gets no border, and charts with more bars get a
                    // 1-width border.
                    if (set1.getEntryCount() == 1) {
                        set1.setBarBorderWidth(0f);
                    } else {
                        set1.setBarBorderWidth(1f);
                    }

                    ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                    dataSets.add(set1);

                    BarData data = new BarData(dataSets);
                    data.setDrawValues(false);
                    // Each bar takes 0.3 of one x unit.
                    data.setBarWidth(0.3f);

                    mChart.setData(data);
                }
                // The marker is drawn only when at least one bar exists. It reads mAxisMaximum
                // after the data has been set on the chart.
                if(len>0){
                    // marks the class average on the chart
                    RelativeLayout root_lin=(RelativeLayout)view.findViewById(R.id.root_lin);
                    CursorView cursorView=new CursorView(this);
                    LogKt.logMessage("xyz y hight:"+(Float.parseFloat(result.getAverage())*500/leftYAxis.mAxisMaximum));
                    // Scales the class average to the 500 px height and counts from the top. An
                    // average of 30 with leftYAxis.mAxisMaximum at 60 gives 500 - 250 = 250. The x
                    // offset is fixed at 40.
                    cursorView.setPosition(40, 500-(Float.parseFloat(result.getAverage())*500/leftYAxis.mAxisMaximum));
                    cursorView.invalidate();
                    root_lin.addView(cursorView);
                }
            }

            // A page is added even when its result has no student results, and in that case it
            // shows an empty chart.
            pageViews.add(view);
        }
        // The new adapter is given pageViews itself, which holds every page built so far.
        adapter = new ReportPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        // The tab strip gets its tab labels from the adapter's getPageTitle.
        pts_barchat_select.setViewPager(viewPager);
    }

    /**
     * Serves views that were built ahead of time. Each page's view is also its key object, and it
     * is added to the container when a page is created and removed when it is destroyed.
     */
    class ReportPagerAdapter extends PagerAdapter {
        private List<View> pages=new ArrayList<>();
        public ReportPagerAdapter(List<View> pageViews) {
            this.pages = pageViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }


        @Override
        public int getCount() {
            return pages.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the result at the same index as the page, so pages and results have to stay in
            // step.
            return results.get(position).getProject().getName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check, since instantiateItem returns the page view itself.
            return view == object;
        }
    }
}
