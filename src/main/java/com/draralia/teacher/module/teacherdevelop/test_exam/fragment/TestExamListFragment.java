/*
 * Shows the exams of one lesson as a list. Each time the fragment resumes, it reads the lesson id
 * from its host activity, fetches the exams over HTTP, flattens the grouped response into one list
 * and hands that list to an ExamListAdapter. The adapter, layout manager and row-button listener
 * are set up on the first successful load and reused after that, while the shared exams list is
 * refilled in place. Buttons inside a row open either the exam-taking screen or the result screen,
 * passing exam ids as intent extras.
 */
package com.draralia.teacher.module.teacherdevelop.test_exam.fragment;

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
import com.draralia.teacher.model.teacherdevelop.TestExamModel;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.teacherdevelop.LessonDetail2Activity;
import com.draralia.teacher.module.teacherdevelop.LessonDetailOfflineActivity;
import com.draralia.teacher.module.teacherdevelop.test_exam.TestExamActivity;
import com.draralia.teacher.module.teacherdevelop.test_exam.TestExamResultActivity;
import com.draralia.teacher.module.teacherdevelop.test_exam.adapter.ExamListAdapter;
import com.draralia.teacher.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class TestExamListFragment extends BaseFragment {

    /**
     * Holds the fragment most recently made by newInstance; each call replaces it.
     */
    private static TestExamListFragment instance;

    private ExamListAdapter adapter;
    /**
     * Backing list shared with the adapter; showExams clears and refills this same object rather
     * than replacing it.
     */
    private List<TestExamModel.DataBean.ExamsBean> exams = new ArrayList<>();

    @BindView(R.id.rv_list)
    RecyclerView rvHot;

    public static TestExamListFragment newInstance() {
        instance = new TestExamListFragment();
        return instance;
    }

    /**
     * Builds the placeholder for a lesson with no exams, replacing the layout's notice text with
     * the no-exams string.
     */
    private View emptyView() {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_school, null);
        TextView notice = itemView.findViewById(R.id.tv_empty);
        notice.setText(R.string.exam_input_no);
        return itemView;
    }

    /**
     * Requests the exams of the host's lesson. The callback drives the loading indicator and
     * passes a non-null parsed model on to showExams.
     */
    private void loadExams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // The host must be a LessonDetail2Activity or a LessonDetailOfflineActivity; any other
        // host fails the cast in the else branch.
        if(activity instanceof LessonDetail2Activity){
            params.put("id", String.valueOf(((LessonDetail2Activity)activity).getLesson().getId()));
        }else{
            params.put("id", String.valueOf(((LessonDetailOfflineActivity)activity).getLessonBean().getId()));
        }
        HttpClient.get("/api/staffdevelopment/lesson_exam/lesson_exams/", params, activity, new HttpClient.ResponseCallback<TestExamModel>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int code, String message, String raw) {
                super.onError(code, message, raw);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public TestExamModel parseResponse(String raw) {
                hideLoading();
                return JsonUtils.fromJsonString(raw, TestExamModel.class);
            }

            @Override
            public void onSuccess(TestExamModel result) {
                // A null result leaves the list on screen as it was.
                if (result != null) {
                    showExams(result);
                }
            }
        });
    }

    /**
     * Flattens the exams of every group into one list in response order; for example, groups
     * holding 2 and 3 exams give 5 rows.
     */
    private void showExams(TestExamModel examModel) {
        exams.clear();
        List<TestExamModel.DataBean> dataList = examModel.getData();
        if (dataList != null) {
            for (TestExamModel.DataBean data : dataList) {
                exams.addAll(data.getExams());
            }
        }
        // On the first load the adapter, layout manager and listener are created once; later loads
        // only push the refilled list and refresh.
        if (adapter == null) {
            adapter = new ExamListAdapter(R.layout.test_exam_item_list, exams, getActivity());
            // An exception from setting the layout manager is printed and ignored, so setup still
            // goes on to the listener and the adapter.
            try {
              rvHot.setLayoutManager(new LinearLayoutManager(getActivity()){
                  @Override
                  public boolean canScrollVertically() {
                      return true;
                  }
              });
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                    // The tapped row's exam is read back from the adapter by position, so the
                    // extras match that row.
                    TestExamModel.DataBean.ExamsBean item = (TestExamModel.DataBean.ExamsBean) adapter1.getItem(position);
                    switch (view.getId()) {
                        // Starting an exam and retaking one both open TestExamActivity with only
                        // the exam id.
                        case R.id.tv_right_now:
                            Intent intent= new Intent(getActivity(), TestExamActivity.class);
                            intent.putExtra("examId", item.getExam_id());
                            getActivity().startActivity(intent);
                            break;
                        // Viewing a result also needs the id of the filled-in exam, so both ids
                        // are passed.
                        case R.id.tv_look:
                            Intent intent1 = new Intent(activity, TestExamResultActivity.class);
                            intent1.putExtra("filled_exam_id", item.getFilled_exam_id());
                            intent1.putExtra("examId", item.getExam_id());
                            activity.startActivity(intent1);
                            break;
                        case R.id.tv_again_test:
                            Intent intent2 = new Intent(getActivity(), TestExamActivity.class);
                            intent2.putExtra("examId", item.getExam_id());
                            getActivity().startActivity(intent2);
                            break;
                    }
                }
            });
            rvHot.setHasFixedSize(true);
            rvHot.setNestedScrollingEnabled(false);
            rvHot.setFocusable(false);
            rvHot.setAdapter(adapter);
        } else {
            adapter.setNewData(exams);
            adapter.notifyDataSetChanged();
        }
        // With no exams the empty placeholder is attached; a fresh placeholder view is inflated on
        // each empty load.
        if (exams != null && exams.isEmpty()) {
            adapter.setEmptyView(emptyView());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list when the user comes back from an exam or
        // result screen.
        loadExams();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_lesson;
    }
}
