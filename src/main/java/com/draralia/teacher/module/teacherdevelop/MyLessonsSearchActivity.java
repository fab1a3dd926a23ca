/*
 * Searches courses by name and keeps a per-user search history in a local database through
 * daoManager. initViews shows the stored history, then waits for the keyboard search action, which
 * saves the typed text, reloads the history and posts the search. Results replace the previous
 * ones in a second list. Tapping a history entry fills the box and searches again. Tapping a
 * result opens a detail screen chosen by the course kind.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.LessonListBean;
import com.draralia.teacher.model.teacherdevelop.SearchBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.LessonAdapter2;
import com.draralia.teacher.module.teacherdevelop.adapter.SearchAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 课程搜索
 * </pre>
 */
public class MyLessonsSearchActivity extends BaseActivity {

    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.search_ll)
    LinearLayout searchLl;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.history_rl)
    RelativeLayout historyRl;
    @BindView(R.id.delete_search_history)
    ImageView deleteSearchHistory;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.result_list)
    RecyclerView resultList;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_line)
    LinearLayout searchLine;

    /**
     * History entries for the current user. Each load replaces this field with the list returned
     * by the query.
     */
    private List<SearchBean> historyList = new ArrayList<>();//历史搜索list

    /**
     * Backing list for resultAdapter. Each search clears it and refills it, so results from
     * earlier searches are never kept.
     */
    private List<LessonListBean.ResultBean> searchResultList = new ArrayList<>();//搜索课程list

    private SearchAdapter historyAdapter;

    private LessonAdapter2 resultAdapter;

    /**
     * 搜索课程
     */
    private void searchLessons() {
        ArrayMap<String, String> map = new ArrayMap<>();
        // The box text is trimmed before sending. is_mine is added only when the launching intent
        // set that extra to "1", as MyLessonsActivity does.
        map.put("name", searchEt.getText().toString().trim());
        if ("1".equals(getIntent().getStringExtra("is_mine"))) {
            map.put("is_mine", "1");
        }
        HttpClient.postForm("/api/staffdevelopment/traincourse/search_name/", map, hostActivity, new HttpClient.ResponseCallback<LessonListBean>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int statusCode, String errorCode, String errorMessage) {
                super.onError(statusCode, errorCode, errorMessage);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public LessonListBean parseResponse(String json) {
                return JsonUtils.fromJsonString(json, LessonListBean.class);
            }

            @Override
            public void onSuccess(LessonListBean model) {
                // On success the search_line view is hidden before results are shown. A null parse
                // result changes nothing on screen.
                if (model != null) {
                    searchLine.setVisibility(View.GONE);
                    showSearchResults(model);
                }
            }
        });
    }


    private View createSearchEmptyView() {
        return LayoutInflater.from(hostActivity).inflate(R.layout.search_empty, null);
    }

    private View createEmptyView() {
        return LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_school, null);
    }

    /**
     * 加载搜索历史list
     */
    private void loadSearchHistory() {
        // The old list is emptied before the query. If the query throws, historyList stays that
        // emptied list, so no history is shown rather than stale entries.
        historyList.clear();
        try {
            historyList = daoManager.querySearchByUserId(GlobalData.currentUser.getUserId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The first call builds the adapter, layout manager and click handler. Later calls show
        // the history header again and give the adapter the newly queried list.
        if (historyAdapter == null) {
            historyAdapter = new SearchAdapter(R.layout.search_item, historyList, this);
            rvList.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {//填充搜索框
                    // Picking an entry puts its text in the box and searches at once, without
                    // saving the entry to history again.
                    SearchBean item = (SearchBean) adapter.getItem(position);
                    searchEt.setText(item.getName());
                    //去搜索
                    searchLessons();
                }
            });
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(historyAdapter);
        } else {
            historyRl.setVisibility(View.VISIBLE);
            historyAdapter.setNewData(historyList);
            historyAdapter.notifyDataSetChanged();
        }

        // With no stored searches, the history header is hidden and the search-empty placeholder
        // is shown in its list.
        if (historyList != null && historyList.isEmpty()) {
            historyRl.setVisibility(View.GONE);
            historyAdapter.setEmptyView(createSearchEmptyView());
            historyAdapter.notifyDataSetChanged();
        }
    }

    public static void hideKeyboard(View v) {
        // Uses the view's window token, so it works for whichever window holds the view. If the
        // input method service is missing, nothing happens.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void showSearchResults(LessonListBean model) {

        historyList.clear();
        searchResultList.clear();
        // Search results carry course_id and course_kind. Copying them into id and kind gives each
        // result the same id and kind fields that MyLessonsActivity fills before opening a detail
        // screen, and lets the click handler check getKind.
        List<LessonListBean.ResultBean> a = model.getCourse_list();
        if (a != null) {
            for (LessonListBean.ResultBean re : a) {
                re.setId(re.getCourse_id());
                re.setKind(re.getCourse_kind());
            }
            searchResultList.addAll(a);
        }

        if (resultAdapter == null) {
            resultAdapter = new LessonAdapter2(R.layout.fragment_teacherdev_home_list_item, searchResultList, this);
            resultList.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //跳转到课程详情
                    LessonListBean.ResultBean lesson = (LessonListBean.ResultBean) adapter.getItem(position);
                    // Kind 3 opens the offline detail screen and kind 1 opens
                    // LessonDetail2Activity. Other kinds are ignored.
                    if (lesson.getKind() == 3) {
                        Intent i = new Intent(MyLessonsSearchActivity.this, LessonDetailOfflineActivity.class);
                        i.putExtra("lesson", lesson);
                        startActivity(i);
                    } else if (lesson.getKind() == 1) {
                        Intent i = new Intent(MyLessonsSearchActivity.this, LessonDetail2Activity.class);
                        i.putExtra("lesson", lesson);
                        startActivity(i);
                    }

                }
            });
            resultList.setNestedScrollingEnabled(false);
            resultList.setFocusable(false);
            resultList.setAdapter(resultAdapter);
        } else {
            resultAdapter.setNewData(searchResultList);
            resultAdapter.notifyDataSetChanged();
        }

        // The placeholder is set whenever a search returns nothing, including when course_list is
        // missing from the response.
        if (searchResultList != null && searchResultList.isEmpty()) {
            resultAdapter.setEmptyView(createEmptyView());
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_lessons_search;
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadSearchHistory();
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden on every editor action, before the action is checked.
                hideKeyboard(searchEt);
                // Only the search action or an Enter key event counts as a submit. The term is
                // saved first and the history reloaded, so it appears in the list, and then the
                // request is sent. Returning true consumes the event; other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //保存记录
                    SearchBean searchBean = new SearchBean();
                    // The entry is stored under the current user's id, the same id
                    // loadSearchHistory queries by.
                    searchBean.setCenterId(GlobalData.currentUser.getUserId());
                    searchBean.setName(v.getText().toString().trim());
                    try {
                        daoManager.addSearch(searchBean);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    //刷新历史搜索
                    loadSearchHistory();
                    //搜索
                    searchLessons();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind wires the @BindView fields and the @OnClick handler for cancel and
        // delete_search_history.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.cancel, R.id.delete_search_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.delete_search_history:
                // After the delete, the history is reloaded. If nothing remains, this hides the
                // header and shows the empty placeholder.
                try {
                    daoManager.deleteSearchDao();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                loadSearchHistory();
                break;
        }
    }

}
