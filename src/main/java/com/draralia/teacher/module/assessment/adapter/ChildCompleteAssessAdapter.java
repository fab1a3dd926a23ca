/*
 * Shows a RecyclerView list of students whose assessment is complete, with an avatar and a name on
 * each row. The adapter keeps the list it is given, inflates item_child_assessment for each new
 * row and gives each holder the click listener that is set at that moment. Each holder fills its
 * views in bindData and reports a tap, with the row's layout position, through that listener. Call
 * setItemClickListener before the list first creates its rows, because holders that already exist
 * keep the listener they were built with.
 */
package com.draralia.teacher.module.assessment.adapter;

import android.view.View;
import android.view.ViewGroup;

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

public class ChildCompleteAssessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's own list instance, so changes the
     * caller makes later show up once the adapter is notified; a null argument makes getItemCount
     * throw.
     */
    private List<AssessmentStudent.DataBean.EvaluatedListBean> items = new ArrayList<>();

    public ChildCompleteAssessAdapter(List<AssessmentStudent.DataBean.EvaluatedListBean> items) {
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
        // With a null parent, the layout_ attributes on the root of the item XML are not applied
        // against the RecyclerView.
        View itemView = View.inflate(viewGroup.getContext(),
                R.layout.item_child_assessment, null);
        return new ChildHolder(itemView, itemClickListener);
    }

    class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.civ_child_name)
        CircleImageView civ_child_name;
        @BindView(R.id.tv_child_name)
        CustomerTextView tv_child_name;

        /**
         * The holder stores its own reference at construction, so a later setItemClickListener
         * call does not reach this holder.
         */
        private ItemClickListener itemClickListener;

        public ChildHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        public void bindData(AssessmentStudent.DataBean.EvaluatedListBean info) {
            tv_child_name.setText(info.getStudent_name());
            // Glide loads the avatar URL asynchronously into the circular view, centred inside its
            // bounds without cropping, caches both the source and the resized image on disk, and
            // shows it without a crossfade.
            Glide.with(itemView.getContext()).load(info.getStudent_avatar())
                    .apply(new RequestOptions().centerInside()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate())
                    .into(civ_child_name);
        }

        @Override
        public void onClick(View view) {
            if (this.itemClickListener != null) {
                // getLayoutPosition is the position in the most recent layout, which can briefly
                // differ from the adapter index after a list change that has not yet been laid
                // out.
                itemClickListener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }


    /**
     * Read only when a holder is created, and may stay null, in which case taps do nothing.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
