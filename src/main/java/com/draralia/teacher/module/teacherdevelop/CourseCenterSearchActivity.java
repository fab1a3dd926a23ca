/*
 * Lets the user search training courses by name and keeps a local search history. On start the
 * current user's history is read through daoManager and shown in one list; a keyboard search saves
 * the typed term, reloads the history and sends the query, while tapping a history entry only
 * fills the box and searches. Server results are copied into resultItems and shown in a second
 * list, and a tap opens a detail screen chosen by course kind. The delete icon clears the stored
 * history, and the cancel text closes the screen.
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
import com.draralia.teacher.module.teacherdevelop.adapter.LessonAdapter;
import com.draralia.teacher.module.teacherdevelop.adapter.SearchAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CourseCenterSearchActivity extends BaseActivity {

    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.delete_search_history)
    ImageView deleteSearchHistory;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.history_rl)
    RelativeLayout historyRl;
    @BindView(R.id.search_ll)
    LinearLayout searchLl;
    @BindView(R.id.result_list)
    RecyclerView resultList;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.search_line)
    LinearLayout searchLine;

    /**
     * Replaced by the DAO's list on each loadSearchHistory call and emptied again by
     * showSearchResult.
     */
    private List<SearchBean> searchHistory = new ArrayList<>();
    private SearchAdapter historyAdapter;
    private LessonAdapter resultAdapter;

    /**
     * The same list instance is given to resultAdapter, so it is cleared and refilled in place and
     * then announced with notifyDataSetChanged.
     */
    private List<LessonListBean.ResultBean> resultItems = new ArrayList<>();

    /**
     * Sends the trimmed box text as "name"; an empty box still sends a request.
     */
    private void searchLessons() {

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("name", searchEt.getText().toString().trim());
        // "is_mine" is forwarded only when the extra equals "1"; a missing extra is simply
        // skipped, because the literal is the one calling equals.
        String isMine = this.getIntent().getStringExtra("is_mine");
        if ("1".equals(isMine)) {
            params.put("is_mine", "1");
        }

        HttpClient.get("/api/staffdevelopment/traincourse/search_name/", params, hostActivity, new HttpClient.ResponseCallback<LessonListBean>() {

            // The loading indicator is shown on start and hidden on finish and on error, so it is
            // dismissed whichever way the request ends.
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();

            }

            @Override
            public void onError(int code, String msg, String extra) {
                super.onError(code, msg, extra);
                hideLoading();

            }
            @Override
            public LessonListBean parseResponse(String response) {
                return JsonUtils.fromJsonString(response, LessonListBean.class);
            }

            @Override
            public void onSuccess(LessonListBean response) {

                // A null parse result changes nothing; otherwise the search line is hidden and the
                // results are shown.
                if (response != null) {
                    searchLine.setVisibility(View.GONE);
                    showSearchResult(response);
                }
            }
        });
    }

    private View createSearchEmptyView() {
        // Inflated without a parent, so the root layout parameters in the layout file are not
        // applied.
        return LayoutInflater.from(hostActivity).inflate(R.layout.search_empty, null);
    }

    private View createSchoolEmptyView() {
        return LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_school, null);
    }

    private void loadSearchHistory() {
        // If the query throws SQLException, searchHistory stays the list cleared just above, and
        // the screen shows an empty history.
        searchHistory.clear();
        try {

            searchHistory = daoManager.querySearchByUserId(GlobalData.currentUser.getUserId());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The first call creates the adapter and its click handling; later calls only swap in the
        // new list and make the history area visible again.
        if (historyAdapter == null) {
            historyAdapter = new SearchAdapter(R.layout.search_item, searchHistory, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            rvList.setLayoutManager(layoutManager);
            historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A history tap searches the stored term without saving it again.
                    SearchBean searchBean = (SearchBean) adapter.getItem(position);
                    searchEt.setText(searchBean.getName());
                    searchLessons();
                }
            });
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(historyAdapter);
        } else {
            historyRl.setVisibility(View.VISIBLE);
            historyAdapter.setNewData(searchHistory);
            historyAdapter.notifyDataSetChanged();
        }

        // Empty history hides the history area and sets the search-empty layout as the empty view;
        // e.g. after a delete the DAO returns no rows and this branch runs.
        if (searchHistory != null && searchHistory.isEmpty()) {
            historyRl.setVisibility(View.GONE);
            historyAdapter.setEmptyView(createSearchEmptyView());
            historyAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 输入法隐藏
     */
    public static void hideKeyboard(View view) {
        Context context = view.getContext();
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showSearchResult(LessonListBean response) {
        // searchHistory is emptied here whenever results arrive.
        searchHistory.clear();
        resultItems.clear();
        List<LessonListBean.ResultBean> resultBeans = response.getCourse_list();
        if (null != resultBeans) {
            // Each item's id and kind are copied from course_id and course_kind, which the adapter
            // and the click handler below read; a null course list leaves the results empty.
            for (LessonListBean.ResultBean resultBean : resultBeans) {
                resultBean.setId(resultBean.getCourse_id());
                resultBean.setKind(resultBean.getCourse_kind());
            }
            resultItems.addAll(resultBeans);
        }
        if (resultAdapter == null) {
            resultAdapter = new LessonAdapter(R.layout.fragment_teacherdev_home_list_item, resultItems, this);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(
                    this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            resultList.setLayoutManager(layoutManager);

            resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LessonListBean.ResultBean lessonBean = (LessonListBean.ResultBean) adapter.getItem(position);
                    // Kind 3 opens the offline lesson detail and kind 1 opens
                    // LessonDetail2Activity, each with the bean as the "lesson" extra; any other
                    // kind does nothing.
                    if (lessonBean.getKind() == 3) {
                        Intent intent = new Intent(CourseCenterSearchActivity.this, LessonDetailOfflineActivity.class);

                        intent.putExtra("lesson", lessonBean);
                        startActivity(intent);

                    } else if (lessonBean.getKind() == 1) {
                        Intent intent = new Intent(CourseCenterSearchActivity.this, LessonDetail2Activity.class);
                        intent.putExtra("lesson", lessonBean);
                        startActivity(intent);
                    }
                }
            });
            resultList.setNestedScrollingEnabled(false);
            resultList.setFocusable(false);
            resultList.setAdapter((resultAdapter));
        } else {
            resultAdapter.setNewData(resultItems);
            resultAdapter.notifyDataSetChanged();
        }
        // With no results, the school empty layout becomes the list's empty view.
        if (resultItems != null && resultItems.isEmpty()) {
            resultAdapter.setEmptyView(createSchoolEmptyView());
            resultAdapter.notifyDataSetChanged();
        }

    }


    @Override
    protected void initViews() {
        super.initViews();

        loadSearchHistory();


        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden for any editor action, even one that does not trigger a
                // search.
                hideKeyboard(searchEt);
                // Only the IME search action or an Enter key event saves the term under the
                // current user's id, reloads the history and searches; returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    SearchBean searchBean = new SearchBean();
                    searchBean.setCenterId(GlobalData.currentUser.getUserId());
                    searchBean.setName(v.getText().toString().trim());
                    try {
                        daoManager.addSearch(searchBean);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // History reloads before the request is sent, so the new term is already
                    // stored when the search runs.
                    loadSearchHistory();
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
        // Binds this activity's annotated views and click methods.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.delete_search_history, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_search_history:
                try {
                    // deleteSearchDao clears the stored history, and the reload then takes the
                    // empty-history path.
                    daoManager.deleteSearchDao();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                loadSearchHistory();
                break;
            case R.id.cancel:
                // Cancel closes the screen without searching.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_lessons_search;
    }
}
