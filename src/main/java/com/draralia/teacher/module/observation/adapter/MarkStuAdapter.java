/*
 * Lists students to choose from in a RecyclerView, each row showing a selected or unselected icon
 * from isSelect, the student's name and an avatar. The list is the caller's own, passed in the
 * constructor. Row taps go to an ItemClickListener handed to each holder when it is created, so
 * setItemClickListener must be called before the rows are first built.
 */
package com.draralia.teacher.module.observation.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class MarkStuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Student> studentList = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private boolean clickEnabled = true;

    public MarkStuAdapter(List<Student> studentList) {
        // Uses the caller's list directly; the caller notifies the adapter after changing it.
        this.studentList = studentList;
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UnMarkPicHolder) holder).bind(studentList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = View.inflate(parent.getContext(), R.layout.activity_item_choose_stu, null);
        return new UnMarkPicHolder(itemView, itemClickListener);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    class UnMarkPicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_select)
        ImageView iv_select;
        @BindView(R.id.tv_name)
        CustomerTextView tv_name;
        @BindView(R.id.iv_avatar)
        CircleImageView iv_avatar;

        private ItemClickListener listener;

        public UnMarkPicHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }


        public void bind(Student student) {


            if (student.isSelect()) {
                // The background is set on both branches so a recycled row never keeps the
                // previous student's state.
                iv_select.setBackground(itemView.getResources().getDrawable(R.drawable.list_select_s));
            } else {
                iv_select.setBackground(itemView.getResources().getDrawable(R.drawable.list_select_n));
            }
            tv_name.setText(student.getStudentName());

            //头像
            String avaUrl= student.getAvatar();
            // An empty or null avatar URL falls back to the built-in avatar drawable; otherwise
            // ImageLoader loads it centred inside the circle view.
            if (TextUtils.isEmpty(avaUrl)){
                iv_avatar.setImageResource(R.drawable.icon_avatar);
            }else {
                ImageLoader.loadCenterInside(itemView.getContext(),avaUrl,iv_avatar);
            }
        }

        @Override
        public void onClick(View v) {
            // Passes the row view and its layout position at tap time; nothing happens when no
            // listener was set at creation.
            if (clickEnabled) {
                if (listener != null) {
                    listener.onItemClick(itemView, getLayoutPosition());
                }
            }
        }
    }
}
