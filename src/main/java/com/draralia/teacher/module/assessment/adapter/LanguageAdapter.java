/*
 * Lists students not yet evaluated, each row showing an avatar, a name and a mark for whether the
 * student is selected. The selection flag is read from each NotEvaluatedListBean through isSelect.
 * The adapter only reads it, so to change the mark the caller updates the bean and asks the
 * RecyclerView to rebind that row. Rows report taps by layout position through the listener that
 * was set when the row was created.
 */
package com.draralia.teacher.module.assessment.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.AssessmentStudent;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor argument, which is the caller's own list and is not copied.
     */
    private List<AssessmentStudent.DataBean.NotEvaluatedListBean> items = new ArrayList<>();

    public LanguageAdapter(List<AssessmentStudent.DataBean.NotEvaluatedListBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((ChildHolder) viewHolder).bindData(items.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so layout_ attributes on the root of the item XML are
        // ignored.
        View itemView = View.inflate(viewGroup.getContext(),
                R.layout.item_teacher_select_child, null);
        return new ChildHolder(itemView, itemClickListener);
    }

    /**
     * As a static nested class the holder has no reference to the adapter; it receives the
     * listener only through its constructor.
     */
    static class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.civ_child_name)
        CircleImageView civ_child_name;
        @BindView(R.id.tv_child_name)
        CustomerTextView tv_child_name;
        @BindView(R.id.iv_child_select)
        ImageView iv_child_select;

        private ItemClickListener itemClickListener;

        public ChildHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        public void bindData(AssessmentStudent.DataBean.NotEvaluatedListBean info) {
            tv_child_name.setText(info.getStudent_name());
            Glide.with(itemView.getContext()).load(info.getStudent_avatar())
                    .apply(new RequestOptions().centerInside()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate())
                    .into(civ_child_name);

            // Both branches set a background because holders are reused. Without the else, a row
            // recycled from a selected student would keep the selected icon for an unselected one.
            if (info.isSelect()) {
                iv_child_select.setBackgroundResource(R.drawable.ic_assessment_select);
            } else {
                iv_child_select.setBackgroundResource(R.drawable.ic_assessment_unselect);
            }
        }

        @Override
        public void onClick(View view) {
            if (this.itemClickListener != null) {
                // Passes the whole row view and its layout position, which the listener can use to
                // look up the bean in the caller's list.
                itemClickListener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }


    private ItemClickListener itemClickListener;

    /**
     * Affects only holders created after this call.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
