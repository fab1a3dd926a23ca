/*
 * Lists Teacher entries in a RecyclerView, each row showing an avatar and a name from the
 * item_share_with_list layout. A null list becomes an empty list; otherwise the given list is held
 * by reference and the item count follows its size. Avatars load through Glide with the stored
 * context and fall back to the default avatar icon.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Teacher;

import java.util.ArrayList;

public class TeacherAvatarAdapter extends RecyclerView.Adapter<TeacherAvatarAdapter.TeacherViewHolder>{

    private Context context;
    private ArrayList<Teacher> teachers = new ArrayList<>();

    public TeacherAvatarAdapter(Context context,ArrayList<Teacher> teachers) {
        this.context = context;
        // Replaces the field's initializer, so the field is never null after construction.
        this.teachers = teachers == null ? new ArrayList<Teacher>() : teachers;
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    @Override
    public void onBindViewHolder(TeacherViewHolder holder, int position) {
        Teacher teacher = teachers.get(position);
        // A null or empty avatar URL sets the icon without a request. Otherwise Glide shows the
        // icon while loading and again if the load fails.
        if (!TextUtils.isEmpty(teacher.getAvatar())) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_avatar).error(R.drawable.icon_avatar);
            Glide.with(context).load(teacher.getAvatar()).apply(options).into(holder.avatarView);
        } else {
            holder.avatarView.setImageResource(R.drawable.icon_avatar);
        }
        // The name is set on every bind, so a recycled row never keeps the previous teacher's
        // name.
        holder.nameView.setText(teacher.getName());
    }

    @Override
    public TeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_share_with_list, parent, false);
        return new TeacherViewHolder(view);
    }

    public static class TeacherViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView avatarView;

        /**
         * The two subviews are looked up once per holder, not on each bind.
         */
        public TeacherViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_teacher_name);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_teacher_avatar);
        }
    }

}
