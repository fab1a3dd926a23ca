/*
 * Shows a paged list of enquiry records that can be filtered by intention, follow-up status and
 * month, with pull-to-refresh and load-more. Picker selections are stored in fields that
 * loadEnrollments reads to build its query, and each filter change calls startRefresh, whose
 * onRefresh resets the page to 1 before reloading. Load-more raises the page number instead, and
 * showEnrollments then appends to the list it shares with the adapter rather than replacing it.
 * Status options are fetched from the server after two local entries, "all" (id -60) and "new" (id
 * 0). When the screen is opened from a notice, "new" is preselected and the first list load waits
 * until the options have arrived. Row taps open the detail screen, the add-follow-up screen or the
 * phone dialer.
 */
package com.draralia.teacher.module.enrollment_follow;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.enrollment.EnrollmentModel;
import com.draralia.teacher.model.enrollment.IntentionModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.enrollment_follow.adapter.EnrollmentAdapter;
import com.draralia.teacher.module.enrollment_follow.event.PopupStub;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述：意向列表
 */
public class EnrollmentListActivity extends BaseActivity {

  @BindView(R.id.title_bar)
  TitleBar titleBar;
  @BindView(R.id.tv_yixiang)
  TextView tvYixiang;
  @BindView(R.id.tv_status)
  TextView tvStatus;
  @BindView(R.id.tv_date)
  TextView tvDate;
  @BindView(R.id.rv_list)
  RecyclerView rvList;
  @BindView(R.id.refreshLayout)
  TwinklingRefreshLayout refreshLayout;

  private EnrollmentAdapter adapter;
  private TimePickerView timePicker;
  private OptionsPickerView optionsPicker;

  /**
   * The picker shows the names list and returns an index into the options list, so both lists must
   * hold the same entries in the same order.
   */
  private ArrayList<IntentionModel> intentionOptions = new ArrayList<>();
  private ArrayList<String> intentionNames = new ArrayList<>();
  private IntentionModel selectedIntention;
  /**
   * Filled together in loadStatusOptions: index 0 is "all" (id -60), index 1 is "new" (id 0), and
   * server entries come after them.
   */
  private ArrayList<IntentionModel> statusOptions = new ArrayList<>();
  private ArrayList<String> statusNames = new ArrayList<>();
  private IntentionModel selectedStatus;
  /**
   * An empty string means no month filter. Otherwise it holds a "yyyy-MM" value cut from the time
   * picker's result.
   */
  private String dateFilter = "";
  private ArrayList<EnrollmentModel> enrollments = new ArrayList<>();
  /**
   * Pages start at 1. Refresh resets the page to 1 and load-more increments it, and
   * showEnrollments uses the value to choose between replacing and appending.
   */
  private int pageIndex = 1;

  private boolean fromAnnounce = false;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_enrollment_list;
  }

  @Override
  protected void initViews() {
    super.initViews();
    // Must be read before loadStatusOptions runs, because that callback checks this flag to
    // preselect the status.
    fromAnnounce = getIntent().getBooleanExtra("isFromAnnounce", false);
    initView();
    setupRecyclerView();
    loadStatusOptions();
    // From the notice, the first list load waits for the status options, which preselect "new";
    // an unfiltered load sent now could answer after the filtered one.
    if (!fromAnnounce) {
      loadEnrollments();
    }
  }


  private void initView() {
    titleBar.setTitle(R.string.string_title_enrollment);
    refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override
      public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // The page number is raised before the request, so loadEnrollments sends the next page and
        // showEnrollments appends its rows.
        ++pageIndex;
        loadEnrollments();
      }

      @Override
      public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        pageIndex = 1;
        loadEnrollments();
      }
    });
  }

  private void loadEnrollments() {
    // Builds the query from the current filter fields, so every caller must update those fields
    // before calling.
    String url = AppPaths.baseUrl + "/api/enquiry/list/";
    ArrayMap map = new ArrayMap();
    map.put("page", pageIndex + "");
    if (!StringUtils2.isEmpty(dateFilter)) {
      map.put("enquiry_date", dateFilter);
    }
    // The id -50 marks "all intentions", and for it the parameter is left out rather than sent.
    if (selectedIntention != null && selectedIntention.getId() != -50) {
      map.put("intention", selectedIntention.getId() + "");
    }
    // The local "all" entry (-60) adds no status parameter, while "new" is sent as status=0.
    if (selectedStatus != null && selectedStatus.getId() != -60) {
      map.put("status", selectedStatus.getId() + "");
    }

    ArrayMap<String, String> headerMap = new ArrayMap<>();
    String sessionKey = "";
    // If reading the cookie throws, the header map stays empty and the request is still sent
    // without a Cookie header.
    try {
      sessionKey = HttpClient.getCookie(hostActivity, url);
      headerMap.put("Cookie", sessionKey);
    } catch (Exception e) {
      e.printStackTrace();
    }
    HttpClient.get(url, headerMap, map, hostActivity, new HttpClient.ResponseCallback<List<EnrollmentModel>>() {

      @Override
      public void onFinish() {
        super.onFinish();
        // Both indicators are stopped because the same loader serves refresh and load-more, and
        // either one may be running.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
      }

      @Override
      public List<EnrollmentModel> parseResponse(String response) {
        JsonObject mResultObj = new JsonParser().parse(response).getAsJsonObject();
        // Only status 1 yields rows, taken from data.results. Any other status returns null, which
        // showEnrollments treats as zero rows.
        if (mResultObj.has("status") && mResultObj.get("status").getAsInt() == 1) {
          JsonObject dataObj = mResultObj.get("data").getAsJsonObject();
          JsonArray jsonArray = dataObj.get("results").getAsJsonArray();
          EnrollmentModel[] demoList = JsonUtils.fromJsonElement(jsonArray,
              EnrollmentModel[].class);
          return Arrays.asList(demoList);
        }
        return null;
      }

      @Override
      public void onSuccess(List<EnrollmentModel> result) {
        showEnrollments(result);
      }
    });

  }

  private View createEmptyView() {
    // The empty placeholder is inflated fresh each time it is needed, with its text line hidden.
    View emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_application,
        null);
    TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
    tvEmpty.setVisibility(View.GONE);
    return emptyView;
  }

  /**
   * 请求筛选跟进状态
   */
  private void loadStatusOptions() {
    HttpClient.get(
        "/api/enquiry/followup-status/",
        hostActivity,
        new HttpClient.ResponseCallback<List<IntentionModel>>() {

          @Override
          public List<IntentionModel> parseResponse(String response) {
            JsonObject mResultObj = new JsonParser().parse(response).getAsJsonObject();
            if (mResultObj.has("status") && mResultObj.get("status").getAsInt() == 1) {
              JsonArray jsonArray = mResultObj.get("data").getAsJsonArray();
              IntentionModel[] demoList = JsonUtils.fromJsonElement(jsonArray,
                  IntentionModel[].class);
              return Arrays.asList(demoList);
            }
            return null;
          }

          @Override
          public void onSuccess(List<IntentionModel> result) {
            statusOptions.clear();
            statusNames.clear();
            // The two local entries are prepended on every success after clearing, so repeated
            // loads do not duplicate them.
            IntentionModel intentionModel = new IntentionModel();
            intentionModel.setId(-60);
            intentionModel.setDesc(getResources().getString(R.string.string_follow_all));
            statusOptions.add(intentionModel);
            intentionModel = new IntentionModel();
            intentionModel.setId(0);
            intentionModel.setDesc(getResources().getString(R.string.string_follow_new));
            statusOptions.add(intentionModel);
            if (result != null) {
              statusOptions.addAll(result);
            }
            if (statusOptions.size() > 0) {
              for (IntentionModel option : statusOptions) {
                statusNames.add(option.getDesc());
              }
            }
            // Index 1 is always the local "new" entry, because the two fixed entries come before
            // any server data.
            if (fromAnnounce) {
              selectedStatus = statusOptions.get(1);
              tvStatus.setText(selectedStatus.getDesc());
              // This refresh starts the notice-path first load: onRefresh sets page 1 and
              // loadEnrollments sends status=0.
              refreshLayout.startRefresh();
            }
          }
        });
  }

  private void setupRecyclerView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    rvList.setLayoutManager(layoutManager);
    adapter = new EnrollmentAdapter(R.layout.item_enrollment_list, enrollments, hostActivity);
    rvList.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The adapter's position indexes the enrollments field directly, because the adapter was
        // built on that same list.
        bundle.putInt("enrollment_id", enrollments.get(position).getId());
        startActivityWithBundle(EnrollmentDetailActivity.class, bundle);
      }
    });
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
          case R.id.iv_phone:
            // The dialer opens only when the child, relation and adult are all present, so a
            // record without a contact adult ignores the tap.
            if (enrollments.get(position).getChild() != null
                && enrollments.get(position).getChild().getRelation() != null
                && enrollments.get(position).getChild().getRelation().getAdult() != null) {
              // 打电话
              callPhone(enrollments.get(position).getChild().getRelation().getAdult().getTelephone());
            }
            break;
          case R.id.tv_detail:
            Bundle bundle = new Bundle();
            bundle.putInt("enrollment_id", enrollments.get(position).getId());
            startActivityWithBundle(EnrollmentDetailActivity.class, bundle);
            break;
          case R.id.tv_add_follow:
            bundle = new Bundle();
            // The add-follow-up screen reads its id under a different key than the detail screen
            // does.
            bundle.putInt("enrollment_form_id", enrollments.get(position).getId());
            startActivityWithBundle(EnrollmentFollowAddActivity.class, bundle);
            break;
          default:
            break;
        }
      }
    });
  }

  /**
   * The parameter shadows the field: this.enrollments is the list the adapter shows, and the
   * parameter is one page of results. For example, 20 rows shown plus a page 2 of 10 gives 30,
   * while a page 1 result replaces them all.
   */
  private void showEnrollments(List<EnrollmentModel> enrollments) {
    if (pageIndex == 1) {
      this.enrollments.clear();
    }
    if (enrollments != null) {
      this.enrollments.addAll(enrollments);
    }
    // The empty view is attached only when no rows remain after merging.
    if (this.enrollments.size() == 0) {
      View emptyView = createEmptyView();
      adapter.setEmptyView(emptyView);
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * 意向，跟进状态筛选
   *
   * @param type 1 为意向，2 为跟进状态
   */
  private void showOptionsPicker(final int type) {
    OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // The bounds check keeps a stale index from throwing when the list is shorter than the
        // picker expects.
        if (type == 1 && options1 < intentionOptions.size()) {
          selectedIntention = intentionOptions.get(options1);
          tvYixiang.setText(selectedIntention.getName());
        } else if (type == 2 && options1 < statusOptions.size()) {
          selectedStatus = statusOptions.get(options1);
          tvStatus.setText(selectedStatus.getDesc());
        }

        // Reloads from page 1 even if the same option was picked again.
        refreshLayout.startRefresh();
      }
    });
    builder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
      @Override
      public void customLayout(View v) {
        Button tvSubmit = (Button) v.findViewById(R.id.btnSubmit);
        tvSubmit.setText(getResources().getString(
            R.string.txt_alert_sure));  //修改确定按钮文字
        Button tvCancel = (Button) v.findViewById(R.id.btnCancel);
        tvSubmit.setTextColor(getResources().getColor(R.color.theme_color));
        tvCancel.setTextColor(getResources().getColor(R.color.theme_color));
        tvSubmit.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // returnData sends the wheel's current position to the select listener above, and only
            // then is the picker closed.
            optionsPicker.returnData();
            optionsPicker.dismiss();
          }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            optionsPicker.dismiss();
          }
        });
      }
    });

    builder.isDialog(false);

    // Stored in a field because the custom buttons reference the picker, and they can only be
    // tapped after it has been built and shown.
    optionsPicker = builder.build();
    if (type == 1) {
      optionsPicker.setPicker(intentionNames);
    } else if (type == 2) {
      optionsPicker.setPicker(statusNames);
    }
    optionsPicker.show();
  }

  /**
   * 根据筛选年月
   */
  private void showTimePicker() {

    TimePickerBuilder timeBuilder = new TimePickerBuilder(hostActivity,
        new OnTimeSelectListener() {
          @Override
          public void onTimeSelect(Date date, View v) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(date);
            // In the "yyyy-MM-dd HH:mm:ss" output the first seven characters are the year, a
            // hyphen and the month, which is the "yyyy-MM" form the list query sends.
            dateFilter = time.substring(0, 7);
            tvDate.setText(dateFilter);
            // 刷新数据
            refreshLayout.startRefresh();
          }
        });
    timeBuilder.setLayoutRes(R.layout.pickerview_time_new,
        new CustomListener() {
          @Override
          public void customLayout(View v) {
            Button tvSubmit = (Button) v.findViewById(R.id.btnSubmit);
            tvSubmit.setText(getResources().getString(
                R.string.txt_alert_sure));  //修改确定按钮文字
            Button tvCancel = (Button) v.findViewById(R.id.btnCancel);
            TextView tvClear = (TextView) v.findViewById(R.id.btnClear); //清除按钮

            tvSubmit.setTextColor(getResources().getColor(R.color.theme_color));
            tvCancel.setTextColor(getResources().getColor(R.color.theme_color));
            tvSubmit.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                timePicker.returnData();
                timePicker.dismiss();
              }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                timePicker.dismiss();
              }
            });
            // Clearing empties the filter, so loadEnrollments drops enquiry_date and the label
            // shows the all-time text.
            tvClear.setOnClickListener(v1 -> {
              dateFilter = "";
              tvDate.setText(R.string.string_follow_all_time);
              timePicker.dismiss();

              // 刷新数据
              refreshLayout.startRefresh();
            });
          }
        });
    // Only the year and month wheels are shown, which matches the month-level filter.
    timeBuilder.setType(new boolean[]{true, true, false, false, false, false});
    timeBuilder.setRangDate(DateUtils2.getDateRange().get("start"),
        DateUtils2.getDateRange().get("end"));
    timePicker = timeBuilder.build();
    // The picker always opens at the current date, not at the month already chosen as a filter.
    Calendar calendar = Calendar.getInstance();
    timePicker.setDate(calendar);
    timePicker.show();
  }

  @OnClick({R.id.rl_yixiang, R.id.rl_status, R.id.rl_time, R.id.tv_add_enquiry})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rl_yixiang:
        showOptionsPicker(1);
        break;
      case R.id.rl_status:
        showOptionsPicker(2);
        break;
      case R.id.rl_time:
        showTimePicker();
        break;
      case R.id.tv_add_enquiry:
        Intent intent = new Intent();
        intent.setClass(hostActivity, EnquiryAddActivity.class);
        startActivity(intent);
        break;
      default:
        break;
    }
  }

  /**
   * Delivered on the main thread, so it can start the UI refresh directly, and each event reloads
   * the list from page 1.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onChanged(PopupStub stub) {
    refreshLayout.startRefresh();
  }

  /**
   * 拨打电话
   *
   * @param mobile 电话号码
   */
  public void callPhone(String mobile) {
    // An empty or missing number does nothing, so the dialer never opens with a bare "tel:" URI.
    if (StringUtils2.isEmpty(mobile)) {
      return;
    }
    // ACTION_DIAL only opens the dialer with the number filled in, and the user still has to place
    // the call.
    Intent intent = new Intent(Intent.ACTION_DIAL);
    intent.setData(Uri.parse("tel:" + mobile));
    startActivity(intent);
  }
}
