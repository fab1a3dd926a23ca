/*
 * Lists students who have submitted an assessment, one row per student with avatar and name, and
 * reports row taps to an optional listener. Each holder binds itself from the list entry at its
 * position. The click listener is handed to each holder when it is created, so the holder, not the
 * adapter, dispatches taps.
 */
package com.draralia.teacher.module.newassessment.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.NewAssessmentStudent;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class NewChildCompleteAssessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<NewAssessmentStudent.SubmittedStudentsBean> students = new ArrayList<>();

    private ItemClickListener onItemClickListener;

    /**
     * The passed list is used directly, not copied; it must not be null, as the item count reads
     * its size.
     */
    public NewChildCompleteAssessAdapter(List<NewAssessmentStudent.SubmittedStudentsBean> students) {
        this.students = students;
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChildHolder childHolder = (ChildHolder) holder;
        childHolder.bind(students.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_child_assessment, null);
        // The listener is captured here, so setOnItemClickListener only reaches holders created
        // after the call; set it before the list is first laid out.
        return new ChildHolder(view, onItemClickListener);
    }

    class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.civ_child_name)
        CircleImageView civ_child_name;

        @BindView(R.id.tv_child_name)
        CustomerTextView tv_child_name;

        private ItemClickListener listener;

        public ChildHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void bind(NewAssessmentStudent.SubmittedStudentsBean item) {
            tv_child_name.setText(item.getName());
            // The avatar is scaled to fit inside the circle, cached on disk in every form, and
            // shown without a fade.
            Glide.with(itemView.getContext()).load(item.getAvatar()).apply(new RequestOptions().centerInside().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(civ_child_name);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Reports the holder's current layout position, which indexes into the same
                // students list.
                listener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
