/*
 * Shows each student's avatar and name, and paints the row's background and name color from the
 * bean's select flag. Callers toggle a student by changing that flag and refreshing the row, since
 * convert reads it on every bind. Avatars load through Glide with a plain color while loading and
 * a default student image on error.
 */
package com.draralia.teacher.module.observation.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.observation.ObservationRsp;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class StudyTourStudentAdapter extends BaseQuickAdapter<ObservationRsp.ResultsBean.StudentsBean, BaseViewHolder> {

    public StudyTourStudentAdapter(@Nullable List<ObservationRsp.ResultsBean.StudentsBean> data) {
        super(R.layout.study_tour_student_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ObservationRsp.ResultsBean.StudentsBean item) {

        CircleImageView img_activity_list_item_avatar = baseViewHolder.getView(R.id.img_activity_list_item_avatar);
        TextView student_name = baseViewHolder.getView(R.id.student_name);
        LinearLayout ll_s_b = baseViewHolder.getView(R.id.ll_s_b);

        student_name.setText(item.getStudent_name());

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.bg_survey)
                .error(R.drawable.choice_students_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(item.getStudent_avatar()).apply(options).into(img_activity_list_item_avatar);

        // mutate() gives this row its own copy of the background drawable. Without it, setting the
        // color could change the shared state of every row built from the same background
        // resource. The cast requires ll_s_b's background to be a GradientDrawable, or convert
        // throws a ClassCastException.
        GradientDrawable drawable = (GradientDrawable) ll_s_b.getBackground().mutate();

        // Both branches set background and text color, because a recycled row keeps whatever
        // colors its previous student left; dropping the else would leave unselected students
        // highlighted.
        if(item.isSelect()) {
            drawable.setColor(Color.parseColor("#FEEBE4"));
            student_name.setTextColor(Color.parseColor("#FC7955"));
        } else {
            drawable.setColor(Color.parseColor("#FFFFFF"));
            student_name.setTextColor(Color.parseColor("#999999"));
        }

    }

}
