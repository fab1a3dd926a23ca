/*
 * Renders each student as a row with full name, avatar and a selected or unselected mark taken
 * from the item's select flag. The adapter only reads the flag, so whatever changes it must also
 * refresh the row before the mark can change.
 */
package com.draralia.teacher.module.homework_tg.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.homework_tg.StudentsStatus;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class StudentSelectAdapter extends BaseQuickAdapter<StudentsStatus.ChoiceStudentsBean, BaseViewHolder> {

    private Context context;
    public StudentSelectAdapter(int layoutResId, @Nullable List<StudentsStatus.ChoiceStudentsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentsStatus.ChoiceStudentsBean item) {
        helper.setText(R.id.tv_name,item.getStudent__fullname());
        ImageLoader.loadCenterInsideWithPlaceholders(context, item.getStudent__avatar(), (CircleImageView) helper.getView(R.id.iv_avatar), R.drawable.choice_students_default, R.drawable.choice_students_default);
        final ImageView ivIsSelect= (ImageView) helper.getView(R.id.iv_is_select);
        // Both branches set the image, so a recycled row never keeps the previous student's mark.
        if (item.isSelect()){
            ivIsSelect.setImageResource(R.drawable.choice_student_selected);

        }else{
            ivIsSelect.setImageResource(R.drawable.choice_student_unselected);

        }

    }
}
