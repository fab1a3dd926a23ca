/*
 * Shows a paged list of history records for one month, pulled from the server, with
 * pull-to-refresh and load-more. pageNumber and the month text in tvSelectDate together pick the
 * page to fetch. loadRecords either replaces the shared records list, for a refresh, or appends to
 * it, for load-more. The adapter renders that same list. Picking a month, resuming the activity,
 * or receiving a PurchaseEvent each resets to page 1 and reloads. Tapping a row opens
 * TimeCardDetailActivity with that record's id.
 */
package com.draralia.teacher.module.attendance.locationattendance;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.atten.TimeCardHistoryModel;
import com.draralia.teacher.model.health_attendance.PurchaseEvent;
import com.draralia.teacher.module.attendance.locationattendance.adapter.TimeCardHistoryAdapter;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 印章记录列表
 */
public class TimeCardListActivity extends BaseActivity {

    @BindView(R.id.title_records)
    TitleBar titleRecords;
    @BindView(R.id.rv_record)
    RecyclerView rvRecord;
    @BindView(R.id.ref_records_refresh)
    TwinklingRefreshLayout refRecordsRefresh;
    @BindView(R.id.tv_select_date)
    TextView tvSelectDate;
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.img_photo_list_upload_rotate)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;
    private TimeCardHistoryAdapter adapter;
    /**
     * The backing list passed to the adapter. It is changed in place and then notifyDataSetChanged
     * is called, so the adapter always shows this exact list.
     */
    private ArrayList<TimeCardHistoryModel.DataBean> records = new ArrayList();
    /**
     * Page to request next. It is 1 after a refresh and is incremented before each load-more.
     */
    private int pageNumber = 1;
    private TimeCardHistoryModel historyModel;
    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    private View emptyView;

    private ArrayList<Object> uploadedPhotos = new ArrayList<>();
    /**
     * Once a message is sent, each one turns the image a further 45 degrees and queues the next
     * message 300 ms later. The image spins in steps until the messages are removed.
     */
    private Handler handler = new Handler(){

        private int angle = 45;

        @Override
        public void handleMessage(Message msg) {
            // angle starts at 45, so the first message rotates to 90 degrees, then 135, and so on.
            angle += 45;
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator animator = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", angle);
            // A 1 ms duration makes each step effectively a jump, not a smooth turn.
            animator.setDuration(1);
            animator.start();
            this.sendEmptyMessageDelayed(1, 300);
        }
    };

    private void loadRecords(boolean isRefresh) {
        String url = AppPaths.baseUrl + "/api/app/teacher_attendance/supply_attendance_history/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(pageNumber));
        // The month filter is the picker's text as shown, which is four-digit year, dash,
        // two-digit month.
        params.put("month", tvSelectDate.getText().toString().trim());

        ArrayMap<String, String> header = new ArrayMap<>();
        // If reading the cookie throws, the error is only printed and the request is still sent
        // without it.
        try{
            header.put("Cookie",HttpClient.getCookie(hostActivity, url));
        } catch (Exception e){
            e.printStackTrace();
        }
        HttpClient.get(url, header, params, hostActivity, new HttpClient.ResponseCallback<TimeCardHistoryModel>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // isRefresh decides which indicator to stop: the pull-down refresh or the
                // load-more footer.
                if (isRefresh) {
                    refRecordsRefresh.finishRefreshing();
                } else {
                    refRecordsRefresh.finishLoadmore();
                }
            }

            @Override
            public void onError(int resultCode, String msg, String result) {
                super.onError(resultCode, msg, result);
                if (isRefresh) {
                    refRecordsRefresh.finishRefreshing();
                } else {
                    refRecordsRefresh.finishLoadmore();
                }

            }

            @Override
            public TimeCardHistoryModel parseResponse(String responseString) {
                // A response without a data key parses to null. onSuccess then clears the list and
                // shows the empty view.
                if(new JsonParser().parse(responseString).getAsJsonObject().has("data")) {
                    return JsonUtils.fromJsonString(responseString, TimeCardHistoryModel.class);
                }else{
                    return null;
                }
            }

            @Override
            public void onSuccess(TimeCardHistoryModel data) {
                historyModel = data;
                if (data != null) {
                    // A refresh replaces the list. Load-more appends the new page after the
                    // existing rows.
                    if (isRefresh) {
                        refRecordsRefresh.finishRefreshing();
                        records.clear();
                        if(data.getData()!=null) {
                            records.addAll(data.getData());
                        }
                        // The empty view is set only when a refresh leaves no rows. An empty
                        // load-more page keeps the rows already shown.
                        if (records.size() <= 0) {
                            adapter.setEmptyView(emptyView);
                        }

                    } else {
                        if(data.getData()!=null) {
                            records.addAll(data.getData());
                        }
                        refRecordsRefresh.finishLoadmore();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    records.clear();
                    adapter.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvRecord.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the list scrolls together with the enclosing refresh
        // layout.
        rvRecord.setNestedScrollingEnabled(false);
        adapter = new TimeCardHistoryAdapter(R.layout.item_time_card_record, records, this);
        rvRecord.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes records directly, because the adapter was built on this same
                // list.
                bundle.putInt("application_id", records.get(position).getId());
                startActivityWithBundle(TimeCardDetailActivity.class, bundle);
            }
        });

        refRecordsRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is advanced before the request, so the load asks for the page after the
                // last one fetched.
                pageNumber++;
                loadRecords(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-down refresh always starts over from the first page.
                pageNumber = 1;
                loadRecords(true);
            }
        });

    }

    @OnClick({R.id.tv_select_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_date:
                showTimePicker();
                break;
        }
    }

    private void showTimePicker() {
        TimePickerBuilder p = new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen date is reduced to year and month, which becomes the new filter. The
                // list then reloads from page 1.
                String currentdate = monthFormat.format(date);
                tvSelectDate.setText(currentdate);
                pageNumber = 1;
                loadRecords(true);
            }
        });

        // 设置显示类型
        boolean[] type = new boolean[]{true, true, false, false, false, false};
        p.setType(type);

        p.setCancelColor(getResources().getColor(R.color.theme_color));
        p.setSubmitColor(getResources().getColor(R.color.theme_color));
        // 设置可选的时间范围
        p.setRangDate(DateUtils2.getDateRange().get("start"), DateUtils2.getDateRange().get("end"));

        TimePickerView pickerView = p.build();
        // 设置默认时间
        pickerView.setDate(Calendar.getInstance());
        //弹出时间选择器
        pickerView.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_card_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated once and reused every time a load yields no rows.
        emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_purchase, null, false);
        titleRecords.setTitle(R.string.string_seal_history);
        // The filter starts at the current month, before the first load.
        tvSelectDate.setText(monthFormat.format(new Date()));
        initRecycler();
    }


    /**
     * When a PurchaseEvent arrives, startRefresh runs the refresh listener, which resets to page 1
     * and reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassData(PurchaseEvent event) {
        refRecordsRefresh.startRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the generated view binding, which fills the @BindView fields and the tv_select_date
        // click handler.
        ButterKnife.bind(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground refetches page 1 of the selected month, so rows changed
        // elsewhere appear.
        pageNumber = 1;
        loadRecords(true);
    }
}
