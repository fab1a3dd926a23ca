/*
 * Shows a course's reviews in a list. On each onResume it asks the hosting course screen for its
 * lesson detail, requests that course's comments from the server, and refills the list. The
 * reviews list is owned here and handed to the adapter once in initViews, so every refresh clears
 * and fills that same list. When the reply holds no reviews, an empty view with a count of 0 takes
 * the list's place.
 */
package com.draralia.teacher.module.teacherdevelop.remark.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.teacherdevelop.CourseReviewBean;
import com.draralia.teacher.model.teacherdevelop.LessonDetailModel;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.teacherdevelop.LessonDetail2Activity;
import com.draralia.teacher.module.teacherdevelop.LessonDetailOfflineActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.CourseReviewAdapter;
import com.draralia.teacher.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The reviews tab of a course: the reviews other teachers wrote, newest first, as the server sends
 * them. Writing one happens on LessonReviewsActivity.
 */
public class RemarkListFragment extends BaseFragment {
    private RecyclerView rvList;
    private CourseReviewAdapter adapter;
    /**
     * Shared with the adapter: it is never replaced, only cleared and refilled.
     */
    private List<CourseReviewBean.DataBean> reviews = new ArrayList<>();

    public static RemarkListFragment newInstance() {
        return new RemarkListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_lesson;
    }

    @Override
    protected void initViews() {
        super.initViews();
        rvList = rootView.findViewById(R.id.rv_list);
        adapter = new CourseReviewAdapter(R.layout.lesson_review_list_item, reviews, activity);
        rvList.setLayoutManager(new LinearLayoutManager(activity));
        rvList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so a review written on LessonReviewsActivity shows on return.
        loadReviews();
    }

    /**
     * The host must be one of the two course screens; nothing is requested before its course
     * detail has arrived.
     */
    private void loadReviews() {
        LessonDetailModel lesson;
        // Any host other than LessonDetail2Activity is cast to LessonDetailOfflineActivity, so a
        // third kind of host throws ClassCastException.
        if (activity instanceof LessonDetail2Activity) {
            lesson = ((LessonDetail2Activity) activity).getLessonDetail();
        } else {
            lesson = ((LessonDetailOfflineActivity) activity).getLessonDetail();
        }
        if (lesson == null) {
            // Before the detail arrives nothing is requested and the current list stays as it is;
            // the next resume tries again.
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        // The course id is sent as text by joining it to an empty string.
        params.put("course_id", "" + lesson.getCourse_id());
        HttpClient.get("/api/staffdevelopment/course/comment/", params, this,
                new HttpClient.ResponseCallback<CourseReviewBean>() {
                    @Override
                    public CourseReviewBean parseResponse(String json) {
                        return JsonUtils.fromJsonString(json, CourseReviewBean.class);
                    }

                    @Override
                    public void onSuccess(CourseReviewBean bean) {
                        // The reply can arrive after the fragment has left its activity, and
                        // getString and activity are needed below, so a detached fragment ignores
                        // it. A null bean also leaves the list untouched.
                        if (bean == null || !isAdded()) {
                            return;
                        }
                        // Cleared first so a reload replaces the reviews rather than adding to
                        // them; a reply with null data ends up empty.
                        reviews.clear();
                        if (bean.getData() != null) {
                            reviews.addAll(bean.getData());
                        }
                        adapter.setNewData(reviews);
                        if (reviews.isEmpty()) {
                            // A new empty view is made on each empty reply, its text filled with a
                            // review count of 0.
                            View emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_school, null);
                            ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(
                                    String.format(getString(R.string.string_lesson_review_detail), 0));
                            adapter.setEmptyView(emptyView);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
