/*
 * Shows a paged list of enrollment enquiries waiting for follow-up, fetched from the server one
 * page at a time. initViews sets the title and the pull-to-refresh listener, builds the adapter
 * over the enrollments list, then loads page 1. Each load sends the current page number.
 * showEnrollments replaces the list for page 1 and appends for later pages, so page must be set
 * before loadEnrollments runs. Tapping a row opens the detail screen, and the row buttons dial the
 * adult contact, add a follow-up or open the details.
 */
package com.draralia.teacher.module.enrollment_follow;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.enrollment.EnrollmentModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.enrollment_follow.adapter.EnrollmentAdapter;
import com.draralia.teacher.module.enrollment_follow.event.PopupStub;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnrollmentListAnnounceActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    private EnrollmentAdapter adapter;

    /**
     * List handed to the adapter at construction. It is only cleared and appended to in place,
     * never reassigned.
     */
    private ArrayList<EnrollmentModel> enrollments = new ArrayList<>();

    /**
     * Page number sent as the page parameter, starting at 1. Refresh resets it to 1 and load-more
     * increments it.
     */
    private int page = 1;

    @Override
    protected void initViews() {
        super.initViews();
        initView();
        initRecyclerView();
        loadEnrollments();
    }

    private void loadEnrollments(){
        String url = AppPaths.baseUrl + "/api/enquiry/list/pending-followup/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", "" + page);
        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            // If the cookie cannot be read, the stack trace is printed and the request goes out
            // without a Cookie header.
            headers.put("Cookie", HttpClient.getCookie(hostActivity, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get(url, headers, params, hostActivity, new HttpClient.ResponseCallback<List<EnrollmentModel>>() {
            @Override
            public List<EnrollmentModel> parseResponse(String s) {
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(s).getAsJsonObject();
                // Only a status of 1 carries a result list
                if (!json.has("status") || json.get("status").getAsInt() != 1) {
                    // showEnrollments treats a null list as no new rows.
                    return null;
                }
                JsonObject data = json.get("data").getAsJsonObject();
                // Expects data.results to be a JSON array of enrollment objects. If that key is
                // missing, this throws rather than returning null.
                return Arrays.asList(JsonUtils.fromJsonElement(data.get("results").getAsJsonArray(), EnrollmentModel[].class));
            }

            @Override
            public void onSuccess(List<EnrollmentModel> data) {
                showEnrollments(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are stopped whichever gesture started the load.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }


    private View createEmptyView() {
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_application, null);
        TextView textView = view.findViewById(R.id.tv_empty);
        // The default empty message is hidden, leaving only the rest of the empty layout.
        textView.setVisibility(View.GONE);
        return view;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        adapter = new EnrollmentAdapter(R.layout.item_enrollment_list, enrollments, hostActivity);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("enrollment_id", enrollments.get(position).getId());
                startActivityWithBundle(EnrollmentDetailActivity.class, bundle);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_phone:
                        // The dial button does nothing unless the child, its relation and the
                        // adult are all present. This is the same chain the adapter checks before
                        // showing a contact.
                        if (enrollments.get(position).getChild() == null ||
                                enrollments.get(position).getChild().getRelation() == null ||
                                enrollments.get(position).getChild().getRelation().getAdult() == null) return;
                        callPhone(enrollments.get(position).getChild().getRelation().getAdult().getTelephone());
                        break;
                    case R.id.tv_add_follow:
                        Bundle bundle = new Bundle();
                        // The follow-up form receives the id under enrollment_form_id, a different
                        // key from the detail screen's enrollment_id.
                        bundle.putInt("enrollment_form_id", enrollments.get(position).getId());
                        startActivityWithBundle(EnrollmentFollowAddActivity.class, bundle);
                        break;
                    case R.id.tv_detail:
                        bundle = new Bundle();
                        bundle.putInt("enrollment_id", enrollments.get(position).getId());
                        startActivityWithBundle(EnrollmentDetailActivity.class, bundle);
                        break;
                }
            }
        });
    }


    private void initView() {
        titleBar.setTitle(R.string.string_title_enrollment);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // Loads the next page
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Example: after page 2 is shown, load-more sets page to 3, and the new rows are
                // appended after the existing ones.
                page += 1;
                loadEnrollments();
            }

            // Reloads from the first page
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                loadEnrollments();
            }
        });
    }


    private void showEnrollments(List<EnrollmentModel> data) {
        // Example: a refresh that returns 10 rows replaces whatever was shown with those 10, while
        // page 3 with 10 rows adds them after the 20 already listed.
        if (page == 1) {
            enrollments.clear();
        }
        if (data != null) {
            enrollments.addAll(data);
        }

        // The empty view is installed only when nothing at all is listed, such as when a first
        // page returns no rows.
        if (enrollments.size() == 0) {
            adapter.setEmptyView(createEmptyView());
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enrollment_list_announce;
    }

    public void callPhone(String phoneNumber) {
        // Empty numbers are ignored. ACTION_DIAL opens the dialer with the number filled in and
        // leaves placing the call to the user.
        if (StringUtils2.isEmpty(phoneNumber)) return;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Any posted PopupStub event starts a pull-to-refresh on the main thread, which goes through
     * the listener above to reset to page 1 and reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChanged(PopupStub popupStub) {
        refreshLayout.startRefresh();
    }
}
