/*
 * Renders student rows like a selection list, but the mark beside each avatar can be hidden for
 * each student. Two item flags drive it: isShow decides whether the mark takes up space at all,
 * and isSelect picks which of the two images it holds.
 */
package com.draralia.teacher.module.homework_tg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.homework_tg.StudentsStatus;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class StudentVisibleAdapter extends BaseQuickAdapter<StudentsStatus.ChoiceStudentsBean, BaseViewHolder> {

    private Context context;
    public StudentVisibleAdapter(int layoutResId, @Nullable List<StudentsStatus.ChoiceStudentsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentsStatus.ChoiceStudentsBean item) {
        helper.setText(R.id.tv_name,item.getStudent__fullname());
        ImageLoader.loadCenterInsideWithPlaceholders(context, item.getStudent__avatar(), (CircleImageView) helper.getView(R.id.iv_avatar), R.drawable.choice_students_default, R.drawable.choice_students_default);
        final ImageView ivIsSelect= (ImageView) helper.getView(R.id.iv_is_select);
        // GONE removes the mark from the layout rather than just hiding it, and setting visibility
        // in both branches keeps recycled rows from inheriting it.
        if (item.isShow()){
            ivIsSelect.setVisibility(View.VISIBLE);

        }else{
            ivIsSelect.setVisibility(View.GONE);
        }
        // The image is set even while the mark is hidden, so turning isShow on later shows the
        // right state after a rebind.
        if (item.isSelect()){
            ivIsSelect.setImageResource(R.drawable.choice_student_selected);

        }else{
            ivIsSelect.setImageResource(R.drawable.choice_student_unselected);

        }
    }
}
