/*
 * Lists the students of a study tour detail, each row with name, avatar, the child's words, the
 * parent's words and a horizontal strip of images. Tapping an image opens
 * PhotoAndVideoPreviewActivity on the whole strip, starting at the tapped picture.
 */
package com.draralia.teacher.module.observation.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.observation.StudyTourDetailBean;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class StudentInfoAdapter extends BaseQuickAdapter<StudyTourDetailBean.StudentInfosBean, BaseViewHolder> {

    public StudentInfoAdapter(@Nullable List<StudyTourDetailBean.StudentInfosBean> data) {
        super(R.layout.parent_detail_one_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyTourDetailBean.StudentInfosBean item) {
        CircleImageView iv = helper.getView(R.id.img_activity_list_item_avatar);
        TextView tv_name = helper.getView(R.id.student_name);
        tv_name.setText(item.getStudent_name());

        // The avatar loads from the student's URL, showing a colour while loading and a default
        // picture on failure, with both source and resized images cached on disk.
        RequestOptions myOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.bg_survey)
                .error(R.drawable.choice_students_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .load(item.getStudent_avatar())
                .apply(myOptions)
                .into(iv);

        TextView tv_content_child =  helper.getView(R.id.tv_child_talk);
        // The child's and the parent's words are set as given, with no fallback for empty text.
        tv_content_child.setText(item.getChild_words());

        TextView tv_content_parent =  helper.getView(R.id.tv_parent_talk);
        tv_content_parent.setText(item.getParent_words());

        RecyclerView recyclerView = helper.getView(R.id.rv_parent_pic);
        // Images are copied into a fresh local list, so a null image list becomes empty and the
        // click handler below, built for each row, sees only this row's images.
        final List<StudyTourDetailBean.StudentInfosBean.ImagesBean> images_list = new ArrayList<>();
        if(item.getImages() != null) {
            images_list.addAll(item.getImages());
        }

        // The strip runs horizontally and draws each picture through StudyTourImageAdapter.
        BaseQuickAdapter<StudyTourDetailBean.StudentInfosBean.ImagesBean, BaseViewHolder> commentAdapter = new StudyTourImageAdapter(R.layout.study_tour_list_pic_item, images_list, mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(commentAdapter);

        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Rebuilds the photo list from the same images in the same order, so the tapped
                // position indexes it directly: tapping the third picture sends position 2, which
                // points at the third photo.
                ArrayList<Photo> photos = new ArrayList<>();
                for(StudyTourDetailBean.StudentInfosBean.ImagesBean item :images_list){
                    Photo photo = new Photo();
                    photo.setPhoto(item.getUrl());
                    photos.add(photo);
                }
                Intent intent = new Intent(mContext, PhotoAndVideoPreviewActivity.class);
                Bundle bundle = new Bundle();
                // The extras carry the start index, the photo list and a hide_text flag set to
                // true.
                bundle.putInt("position", position);
                bundle.putParcelableArrayList("photos", photos);
                bundle.putBoolean("hide_text", true);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
