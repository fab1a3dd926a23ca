/*
 * Shows a list of students as avatar rows in a RecyclerView. Each holder finds its avatar view
 * through ButterKnife when it is created, and each bind either loads the student's avatar URL or
 * falls back to a default icon. The adapter keeps the caller's list itself rather than a copy, so
 * later changes to that list appear only once the caller notifies the adapter.
 */
package com.draralia.teacher.module.infant.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.util.ImageLoader;

import java.util.List;

public class ChildListAdapter extends RecyclerView.Adapter<ChildListAdapter.ChildHolder> {

    private List<Student> students;

    public ChildListAdapter(List<Student> students) {
        this.students = students;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows and never binds one.
        return students == null ? 0 : students.size();
    }

    @Override
    public void onBindViewHolder(ChildHolder holder, int position) {
        // Ignores a position outside the current list instead of throwing.
        if (position > -1 && position <= students.size() - 1) {
            String avatar = students.get(position).getAvatar();
            // Null and empty avatar strings both fall back to the bundled icon, which also
            // replaces whatever image a recycled row was showing.
            if (TextUtils.isEmpty(avatar)) {
                holder.imgAvatar.setImageResource(R.drawable.icon_avatar);
            } else {
                ImageLoader.loadCenterInside(holder.itemView.getContext(), avatar, holder.imgAvatar);
            }
        }
    }

    @Override
    public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_child_select, parent, false);

        return new ChildHolder(itemView);
    }

    static class ChildHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_child_avatar)
        ImageView imgAvatar;

        public ChildHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
