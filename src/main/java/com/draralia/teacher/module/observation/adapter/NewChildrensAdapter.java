/*
 * Shows a list of students as name-and-avatar rows and marks the selected ones. The adapter makes
 * one row per student in the list it was given, and each ChildrenHolder fills itself from a
 * Student in bind. A tap on a row goes through the holder to the ItemClickListener with the row's
 * position. Each holder receives the listener when it is created, so setItemClickListener has to
 * be called before rows are built for them to use it.
 */
package com.draralia.teacher.module.observation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.OvalImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class NewChildrensAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener itemClickListener;

    private List<Student> students = new ArrayList<>();

    public NewChildrensAdapter(List<Student> students) {
        // Keeps the caller's list itself rather than a copy, so changes the caller makes show up
        // once the adapter is notified; a null list would fail in getItemCount.
        this.students=students;
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChildrenHolder childrenHolder = (ChildrenHolder) holder;
        Student student=students.get(position);
        childrenHolder.bind(student);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses this one layout, since the adapter never varies the view type.
        ChildrenHolder holder = new ChildrenHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_children_name_new, null), itemClickListener);
        return holder;
    }



    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ChildrenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_child_name)
        CustomerTextView tv_child_name;
        @BindView(R.id.civ_child_name)
        OvalImageView civ_child_name;
        @BindView(R.id.iv_selected)
        ImageView iv_selected;
        private ItemClickListener itemClickListener;

        public ChildrenHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        public void bind(Student student) {

            tv_child_name.setText(student.getStudentName());
            ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), student.getAvatar(), civ_child_name,
                    R.drawable.icon_avatar, R.drawable.icon_avatar);

            // Selected and unselected rows differ only in the tick's visibility and the avatar
            // border width, 2 versus 0. The text colour and the border colour are set in both
            // branches, so a recycled row always ends in a known state.
            if (student.isSelect()) {
                iv_selected.setVisibility(View.VISIBLE);
                tv_child_name.setTextColor(itemView.getResources().getColor(R.color.color_666666));
                civ_child_name.setStrokeColot(0xFFFF7655);
                civ_child_name.setStrokeWidth(2);
            } else {
                iv_selected.setVisibility(View.GONE);
                tv_child_name.setTextColor(itemView.getResources().getColor(R.color.color_666666));
                civ_child_name.setStrokeColot(0xFFFF7655);
                civ_child_name.setStrokeWidth(0);
            }

        }


        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Passes the position the row has in the current layout, which the listener can
                // use to look up the student in the same list.
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
