/*
 * Shows a lesson's description followed by its images, and opens a full-screen image viewer when
 * an image row is tapped. initViews calls bindDetails, which takes the lesson from the host
 * activity and sets up the adapter over details. It then fills details with one text row of type 1
 * and one row of type 2 per image. If the host returns no lesson, the list stays empty.
 */
package com.draralia.teacher.module.teacherdevelop.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.DetailDescriptionModel;
import com.draralia.teacher.model.teacherdevelop.LessonDetailModel;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.teacherdevelop.LessonDetail2Activity;
import com.draralia.teacher.module.teacherdevelop.LessonDetailOfflineActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.DetailDescriptionAdapter;
import com.draralia.teacher.module.teacherdevelop.service.GoodDetailImageActivity;

import java.util.ArrayList;
import java.util.List;

public class LessonDetailFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvDetail;
    private DetailDescriptionAdapter adapter;
    private List<DetailDescriptionModel> details = new ArrayList<>();
    private LessonDetailModel lesson;
    private static LessonDetailFragment instance;

    /**
     * Each call creates a fresh fragment and overwrites the static instance with it.
     */
    public static LessonDetailFragment newInstance() {
        LessonDetailFragment fragment = new LessonDetailFragment();
        instance = fragment;
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    /**
     * The host must be LessonDetail2Activity or LessonDetailOfflineActivity; any other host fails
     * the cast.
     */
    private void bindDetails() {
        if (activity instanceof LessonDetail2Activity) {
            lesson = ((LessonDetail2Activity) activity).getLessonDetail();
        } else {
            lesson = ((LessonDetailOfflineActivity)activity).getLessonDetail();
        }
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        rvDetail.setLayoutManager(manager);
        adapter = new DetailDescriptionAdapter(details, activity);
        rvDetail.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only image rows open the viewer. Example: tapping row 3, which shows the third
                // image, opens the viewer at index 2 of desc_images.
                if (details.get(position).getItemType() == 2 && lesson != null && lesson.getDesc_images().size() > 0) {
                    Intent intent = new Intent(activity, GoodDetailImageActivity.class);
                    // the first row is the description text, images follow it
                    intent.putExtra("position", position - 1);
                    intent.putStringArrayListExtra("images", lesson.getDesc_images());
                    startActivity(intent);
                }
            }
        });
        if (lesson != null) {
            DetailDescriptionModel content = new DetailDescriptionModel(1);
            content.setContent(lesson.getDescription());
            // Cleared first, so running bindDetails again does not duplicate rows.
            details.clear();
            details.add(content);
            if (lesson.getDesc_images() != null && lesson.getDesc_images().size() > 0) {
                for (String img : lesson.getDesc_images()) {
                    DetailDescriptionModel imgModel = new DetailDescriptionModel(2);
                    imgModel.setImg(img);
                    details.add(imgModel);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        bindDetails();
    }
}
