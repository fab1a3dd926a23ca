/*
 * Shows a course's review list with average star ratings and lets the user add a review. onResume
 * resets the page and adapter and calls loadReviews, whose reply goes to showReviews to fill the
 * averages, count, commented flag and list. The add button opens showReviewDialog only when the
 * intent marked the course finished and the last load said the user has not commented. The dialog
 * keeps its four ratings in draftStar0 to draftStar3, and submitReview sends them with the text,
 * then reloads the list on success.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.CourseReviewBean;
import com.draralia.teacher.model.teacherdevelop.TestExamResultModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.CourseReviewAdapter;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LessonReviewsActivity extends BaseActivity {

    @BindView(R.id.average_gold)
    TextView average_gold;
    @BindView(R.id.average_star)
    SimpleRatingBar average_star;
    @BindView(R.id.average_star1)
    SimpleRatingBar average_star1;
    @BindView(R.id.average_star2)
    SimpleRatingBar average_star2;
    @BindView(R.id.average_star3)
    SimpleRatingBar average_star3;

    @BindView(R.id.star_num1)
    TextView star_num1;

    @BindView(R.id.star_num2)
    TextView star_num2;

    @BindView(R.id.star_num3)
    TextView star_num3;

    @BindView(R.id.string_lesson_review_num)
    TextView string_lesson_review_num;
    @BindView(R.id.add_study_tv)
    TextView add_study_tv;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private int courseId;

    /**
     * Updated from each loaded reply; until the first reply arrives it is false, so the add button
     * would open the dialog.
     */
    private boolean alreadyCommented;

    /**
     * Read from the "is_finished" extra; while false, the add button only shows tips_two.
     */
    private boolean courseFinished;

    /**
     * Shared with the adapter; showReviews clears it on page 1 and appends each reply's data.
     */
    private List<CourseReviewBean.DataBean> reviews = new ArrayList<>();

    private CourseReviewAdapter reviewAdapter;

    /**
     * Only compared with 1 here and never sent by loadReviews, so every load replaces the whole
     * list.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        courseFinished = getIntent().getBooleanExtra("is_finished", false);
        // Note the key "Course_id"; if it is missing, -1 is sent unchanged by loadReviews and
        // submitReview.
        courseId = getIntent().getIntExtra("Course_id", -1);

        add_study_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: an unfinished course shows tips_two, a finished but already
                // reviewed course shows tips_one, and otherwise an empty dialog opens.
                if (courseFinished){
                    if (alreadyCommented) {
                        showToast(R.string.string_lesson_review_tips_one);
                        return;
                    }
                    showReviewDialog("");
                }else {
                    showToast(R.string.string_lesson_review_tips_two);
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_reviews;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dropping the adapter makes showReviews build a fresh one and attach it each time the
        // screen comes back.
        reviewAdapter = null;
        pageIndex = 1;
        loadReviews();
    }

    /*
     * 显示对话框
     */
    private void showReviewDialog(String editContent) {
        // A non-empty editContent prefills the input and its counter; the only caller passes "",
        // which leaves both empty.
        final Dialog dialog = new Dialog(hostActivity, R.style.AlertPopDialog);
        LinearLayout view = (LinearLayout) LayoutInflater.from(hostActivity).inflate(
                R.layout.layout_review_add, null);

        // Stores a quarter of the screen width under "phoneWidth" only while the stored value is
        // 0, so it is written once; the local phoneWidth is not used afterwards.
        if (PreferenceFacade.getInt("phoneWidth") == 0){
            int phoneWidth = ViewUtils.getScreenWidth(hostActivity) / 4;
            PreferenceFacade.putInt("phoneWidth",ViewUtils.getScreenWidth(hostActivity) / 4);
        }
        TextView commentConfirm = (TextView) view.findViewById(R.id.tv_commit_comment);
        TextView commentCancel = (TextView) view.findViewById(R.id.tv_commit_cancel);
        final TextView currentFontCount = (TextView) view.findViewById(R.id.id_editor_detail_font_count);
        final EditText commentInput = (EditText) view.findViewById(R.id.comment_input);
        final SimpleRatingBar tutorialQualStar = (SimpleRatingBar) view.findViewById(R.id.average_star1);
        final SimpleRatingBar taskQual = (SimpleRatingBar) view.findViewById(R.id.average_star2);
        final SimpleRatingBar workloadQual = (SimpleRatingBar) view.findViewById(R.id.average_star3);
        final SimpleRatingBar workTimeEstimate = (SimpleRatingBar) view.findViewById(R.id.average_star_four);

        // Drafts start from the bars' inflated ratings, truncated to int, so an untouched bar
        // still sends its initial value.
        draftStar0 = (int) tutorialQualStar.getRating();
        draftStar1 = (int) taskQual.getRating();
        draftStar2 = (int) workloadQual.getRating();
        draftStar3 = (int) workTimeEstimate.getRating();

        // Each listener keeps its draft field in step with its bar; ratings are truncated, so 3.5
        // becomes 3.
        tutorialQualStar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                draftStar0 = (int) rating;
            }
        });
        taskQual.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                draftStar1 = (int) rating;
            }
        });
        workloadQual.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                draftStar2 = (int) rating;
            }
        });
        workTimeEstimate.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                draftStar3 = (int) rating;
            }
        });

        if (!TextUtils.isEmpty(editContent)) {
            commentInput.setText(editContent);
            //EditText 中文本的初始光标位置
            commentInput.setSelection(editContent.length());
            // The counter shows a character count, the same measure afterTextChanged uses below.
            int len = editContent.length();
            currentFontCount.setText(String.valueOf(len));
        }

        commentConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is ignored and the dialog stays open; otherwise
                // the trimmed text is sent.
                if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                    return;
                }
                submitReview(dialog, commentInput.getText().toString().trim());
            }
        });

        commentCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        commentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.toString().length();
                currentFontCount.setText(String.valueOf(len));
            }
        });

        // The dialog sits at the bottom of the screen and is given the full display width.
        dialog.setContentView(view);
        // 获取Dialog的window窗口
        Window window = dialog.getWindow();
        // 设置dialog的位置
        window.setGravity(Gravity.BOTTOM);
        // 获取LayoutParams,修改Dialog的显示参数
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;// 宽度
        view.measure(0, 0);
        lp.alpha = 9f; // 透明度
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * 获取评论列表
     */
    private void loadReviews() {
        // Only course_id is sent, as a string; no page parameter is passed.
        Map<String, Object> params = new ArrayMap<>();
        params.put("course_id", "" + courseId);
        HttpClient.get("/api/staffdevelopment/course/comment/",
                params, hostActivity, new HttpClient.ResponseCallback<CourseReviewBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public CourseReviewBean parseResponse(String json) {
                        // A null parse result makes onSuccess skip showReviews.
                        CourseReviewBean reviewsBean = JsonUtils.fromJsonString(json, CourseReviewBean.class);
                        return reviewsBean;
                    }

                    @Override
                    public void onError(int errCode, String errMsg, String email) {
                        super.onError(errCode, errMsg, email);
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CourseReviewBean courseReviewBean) {
                        if (courseReviewBean != null) {
                            showReviews(courseReviewBean);
                        }
                    }


                });
    }


    /**
     * One rating per kind, from draftStar0 (kind 0) to draftStar3 (kind 3); the dialog listeners
     * write them and only submitReview reads them.
     */
    private int draftStar0 = 0;
    private int draftStar1 = 0;
    private int draftStar2 = 0;
    private int draftStar3 = 0;

    /**
     * The body holds course_id, comment and a comments array of four {kind, star} objects in kind
     * order. For example, ratings 5, 4, 3, 2 give kind 0 star 5 through kind 3 star 2.
     */
    private void submitReview(final Dialog dialog, String userComment) {
        JsonObject object = new JsonObject();
        object.addProperty("course_id", courseId);
        object.addProperty("comment", userComment);
        JsonArray array = new JsonArray();
        JsonObject object_1 = new JsonObject();
        object_1.addProperty("kind", 0);
        object_1.addProperty("star", draftStar0);
        array.add(object_1);

        JsonObject object_2 = new JsonObject();
        object_2.addProperty("kind", 1);
        object_2.addProperty("star", draftStar1);
        array.add(object_2);

        JsonObject object_3 = new JsonObject();
        object_3.addProperty("kind", 2);
        object_3.addProperty("star", draftStar2);
        array.add(object_3);

        JsonObject object_4 = new JsonObject();
        object_4.addProperty("kind", 3);
        object_4.addProperty("star", draftStar3);
        array.add(object_4);

        object.add("comments", array);

        HttpClient.postJson("/api/staffdevelopment/course/comment/",
                object,
                this,
                new HttpClient.ResponseCallback<TestExamResultModel>() {

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public TestExamResultModel parseResponse(String json) {
                        TestExamResultModel resultModel = JsonUtils.fromJsonString(json,
                                TestExamResultModel.class);
                        return resultModel;
                    }

                    @Override
                    public void onSuccess(TestExamResultModel testExamResultModel) {
                        // Only status 1 counts as success: the dialog closes and the list reloads
                        // from page 1. A null model or any other status shows
                        // toast_edit_info_failed and leaves the dialog open.
                        if (testExamResultModel != null) {
                            if (testExamResultModel.getStatus() == 1) {
                                dialog.dismiss();
                                //刷新
                                reviewAdapter = null;
                                pageIndex = 1;
                                //提交成功后刷新页面
                                loadReviews();
                                return;
                            }
                        }

                        showToast(R.string.toast_edit_info_failed);
                    }

                    @Override
                    public void onError(int errCode, String errMsg, String email) {

                    }
                });
    }

    /*
     * 内容显示
     */
    private void showReviews(CourseReviewBean reviewsBean) {
        // The total count is formatted into string_lesson_review_detail, and the commented flag is
        // refreshed for the add button.
        string_lesson_review_num.setText(String.format(getResources().getString(R.string.string_lesson_review_detail), reviewsBean.getCount()));
        alreadyCommented = reviewsBean.isCommented();

        if (pageIndex == 1) {
            reviews.clear();
        }

        // Averages are applied only when exactly four kind entries arrive. Entry 0 fills the
        // overall number and bar, and entries 1 to 3 fill the three kind bars and their numbers;
        // any other size keeps the previous values.
        if (reviewsBean.getKinds_star_info() != null && reviewsBean.getKinds_star_info().size() == 4) {
            Number a = reviewsBean.getKinds_star_info().get(0).getAverage();
            average_gold.setText(String.valueOf(a));
            average_star.setRating(reviewsBean.getKinds_star_info().get(0).getAverage());

            average_star1.setRating(reviewsBean.getKinds_star_info().get(1).getAverage());
            Number r = reviewsBean.getKinds_star_info().get(1).getAverage();
            star_num1.setText(String.valueOf(r));
            average_star2.setRating(reviewsBean.getKinds_star_info().get(2).getAverage());
            star_num2.setText(String.valueOf(reviewsBean.getKinds_star_info().get(2).getAverage()));
            average_star3.setRating(reviewsBean.getKinds_star_info().get(3).getAverage());
            star_num3.setText(String.valueOf(reviewsBean.getKinds_star_info().get(3).getAverage()));

        }

        // Null data leaves the list as it stands, which is empty on page 1.
        List<CourseReviewBean.DataBean> dataBeans = reviewsBean.getData();
        if (dataBeans != null) {
            reviews.addAll(dataBeans);
        }

        // The first load after a resume or a submit creates the adapter and layout manager; later
        // loads pass the same list to setNewData.
        if (reviewAdapter == null) {
            reviewAdapter = new CourseReviewAdapter(R.layout.lesson_review_list_item, reviews, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            rvList.setLayoutManager(layoutManager);
            reviewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(reviewAdapter);
        } else {
            reviewAdapter.setNewData(reviews);
            reviewAdapter.notifyDataSetChanged();
        }

        // When page 1 comes back empty, the adapter is notified again so the emptied list is
        // redrawn.
        if (pageIndex == 1 && reviews != null) {
            if (reviews.isEmpty()) {
                reviewAdapter.notifyDataSetChanged();
            }
        }
    }
}
