/*
 * Binds group members to rows showing the name, an avatar loaded by Glide, and a hint label. The
 * label appears only for members whose type equals "teacher". The avatar request is scoped to the
 * application context taken from the constructor's Context, so it is not tied to a single screen's
 * lifecycle.
 */
package com.draralia.teacher.module.message.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.StudentGroup;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class StudentGroupAdapter extends BaseQuickAdapter<StudentGroup, BaseViewHolder> {
    private Context context;
    public StudentGroupAdapter(int layoutResId, @Nullable List<StudentGroup> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentGroup item) {

        helper.getView(R.id.tv_hint).setVisibility(View.GONE);
        // Putting the constant first makes a null type compare false, so that member gets no
        // label.
        if ("teacher" .equals(item.getType())) {
            helper.getView(R.id.tv_hint).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_hint, R.string.string_group_teacher);
        } else {
            helper.getView(R.id.tv_hint).setVisibility(View.GONE);
        }
        helper.setText(R.id.student_name,item.getName());

        // The default avatar shows while loading and when the URL is missing or fails to load.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.icon_avatar)
                .placeholder(R.drawable.icon_avatar);

        Glide.with(context.getApplicationContext())
                .load(item.getAvatar())
                .apply(options)
                .into((CircleImageView) helper.getView(R.id.student_imageview));
    }
}
