/*
 * Fills a list of student rows with round avatar images only, loaded from each student's avatar
 * value. No name or selection state is shown.
 */
package com.draralia.teacher.module.homework_tg.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.homework_tg.StudentsStatus;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class StudentAvatarAdapter extends BaseQuickAdapter<StudentsStatus.ChoiceStudentsBean, BaseViewHolder> {

    private Context context;
    public StudentAvatarAdapter(int layoutResId, @Nullable List<StudentsStatus.ChoiceStudentsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentsStatus.ChoiceStudentsBean item) {
        // The cast requires iv_avatar in the row layout to be a CircleImageView. The same default
        // drawable is passed for both placeholder arguments.
        ImageLoader.loadCenterInsideWithPlaceholders(context, item.getStudent__avatar(), (CircleImageView) helper.getView(R.id.iv_avatar), R.drawable.choice_students_default, R.drawable.choice_students_default);

    }
}
