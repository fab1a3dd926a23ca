/*
 * Shows messages fetched page by page from the server, with pull-to-refresh and load-more. pageNum
 * is the shared state. onResume and onRefresh set it to 1, onLoadMore increments it, and loadData
 * posts it with pageSize. The callback parses the JSON response and passes it to showData, which
 * clears messageList on page 1, appends the page, and either builds the adapter or refreshes it.
 * Tapping a message of kind 1 or 3 opens MessageToHomeWorkLookActivity with extras that differ by
 * kind.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.MessageBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.MessageAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    /**
     * Created lazily by showData. onResume nulls it, so each return to the screen builds a fresh
     * adapter and reattaches it to rvList.
     */
    private MessageAdapter messageAdapter;
    /**
     * Backing list shared with the adapter; it accumulates every loaded page until a page-1 load
     * clears it.
     */
    private List<MessageBean.DataBean> messageList = new ArrayList<>();
    /**
     * 1-based page index sent as the "page" form field.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message;
    }

    /**
     * Reads pageNum at call time and sends both numbers as strings. For example, two load-more
     * gestures after a refresh send page "3" and size "10".
     */
    private void loadData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page", pageNum + "");
        map.put("size", pageSize + "");
        HttpClient.postForm("/api/staffdevelopment/my_training/my_news/", map, hostActivity, new HttpClient.ResponseCallback<MessageBean>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int code, String message, String responseString) {
                super.onError(code, message, responseString);
                hideLoading();
                // Undoes the increment made in onLoadMore, so the next load-more asks for the same
                // page again. A failed load of page 3 leaves pageNum at 2, and page 1 is never
                // reduced.
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public MessageBean parseResponse(String originText) {
                MessageBean messageBean = JsonUtils.fromJsonString(originText, MessageBean.class);
                return messageBean;
            }

            @Override
            public void onSuccess(MessageBean messageBean) {
                if (messageBean != null) {
                    showData(messageBean);
                }
            }
        });
    }

    private View createEmptyView() {
        // The adapter places the returned view itself, so no parent is given to the inflater.
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_school, null);
        TextView emptyTxt = view.findViewById(R.id.tv_empty);
        emptyTxt.setText(getResources().getString(R.string.no_result_history));
        return view;
    }

    private void showData(MessageBean messageBean) {
        // A page-1 response replaces the accumulated rows; any later page is appended to them.
        if (pageNum == 1) {
            messageList.clear();
        }
        List<MessageBean.DataBean> data = messageBean.getData();
        if (data != null) {
            messageList.addAll(data);
        }
        // On the first call since onResume this builds the adapter over messageList and wires up
        // rvList. Later calls only push the same list back into the existing adapter.
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(R.layout.my_message_list_item, messageList, this);
            rvList.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });

            messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Kind 1 passes the lesson id and the course name. Kind 3 passes the course id
                    // under the same "lesson_id" key and the course name under "name". Any other
                    // kind does nothing on tap, and kind is always sent as a string.
                    MessageBean.DataBean bean = (MessageBean.DataBean) adapter.getItem(position);
                    if (bean.getKind() == 1) {
                        Intent intent = new Intent(MyMessageActivity.this, MessageToHomeWorkLookActivity.class);
                        intent.putExtra("lesson_id", bean.getLesson_id());
                        intent.putExtra("kind", bean.getKind() + "");
                        intent.putExtra("course_name", bean.getCourse_name());

                        startActivity(intent);
                    } else if (bean.getKind() == 3) {
                        Intent intent = new Intent(MyMessageActivity.this, MessageToHomeWorkLookActivity.class);
                        intent.putExtra("name", bean.getCourse_name());
                        intent.putExtra("lesson_id", bean.getCourse_id());
                        intent.putExtra("kind", bean.getKind() + "");

                        startActivity(intent);
                    }
                }
            });
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(messageAdapter);
        } else {
            messageAdapter.setNewData(messageList);
            messageAdapter.notifyDataSetChanged();
        }
        // The empty view is installed only when page 1 comes back with no rows; an empty later
        // page leaves the earlier rows showing.
        if (pageNum == 1) {
            if (messageList != null && messageList.isEmpty()) {
                messageAdapter.setEmptyView(createEmptyView());
                messageAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        // One listener drives both gestures, and each sets pageNum before loadData reads it.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageNum = pageNum + 1;
                loadData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageNum = 1;
                loadData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        messageAdapter = null;
        pageNum = 1;
        loadData();
    }

}
