/*
 * Lists students in a RecyclerView with a square avatar, a full name and a photo-count line.
 * onCreateViewHolder builds a StuHolder that captures the adapter's current listener.
 * onBindViewHolder fills the holder from a StudentsBean, and a tap reports the item view and its
 * layout position. Because each holder keeps its own copy of the listener, setItemClickListener
 * must run before the RecyclerView creates holders.
 */
package com.draralia.teacher.module.newmoment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.MonemtStu;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class StudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the caller's list itself, not a copy, and the list must not be null.
     */
    private List<MonemtStu.ClassesBean.StudentsBean> students = new ArrayList<>();
    private int itemSize;
    private ItemClickListener itemClickListener;

    public StudentAdapter(List<MonemtStu.ClassesBean.StudentsBean> students,int itemSize){
        this.students = students;
        this.itemSize = itemSize;
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    /**
     * The cast holds because onCreateViewHolder only returns StuHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((StuHolder) holder).bind(students.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(),R.layout.item_monemt_student,null);
        return new StuHolder(view,itemClickListener);
    }

    class StuHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.iv_avator)
        ImageView iv_avator;

        @BindView(R.id.tv_name)
        CustomerTextView tv_name;

        @BindView(R.id.tv_num)
        CustomerTextView tv_num;

        /**
         * This is copied once at construction, so a later setItemClickListener does not reach
         * holders already built. If it is null, taps are ignored.
         */
        private ItemClickListener itemClickListener;

        public StuHolder(@NonNull View itemView,ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            this.itemClickListener = itemClickListener;
            ViewGroup.LayoutParams layoutParams = iv_avator.getLayoutParams();
            layoutParams.height = itemSize;
            layoutParams.width = itemSize;
            iv_avator.setLayoutParams(layoutParams);
            // These are set once here; bind never changes visibility, so both text views stay
            // shown on every reuse. The photo adapters share this layout but never touch these
            // views.
            tv_num.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(this);
        }

        public void bind(MonemtStu.ClassesBean.StudentsBean student) {
            tv_name.setText(student.getFullname());

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(itemView.getContext())
                    .load(student.getAvatar())
                    .apply(options)
                    .into(iv_avator);
            // The string resource is used as a format pattern, and the student's photo count fills
            // its placeholder; for example, a count of 4 is inserted where the pattern's specifier
            // sits.
            tv_num.setText(String.format(itemView.getResources().getString(R.string.text_record_num),student.getNo_of_photos()));
        }

        @Override
        public void onClick(View v) {
            if (this.itemClickListener != null) {
                this.itemClickListener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
