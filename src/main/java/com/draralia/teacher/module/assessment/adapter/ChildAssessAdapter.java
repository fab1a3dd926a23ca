/*
 * Lists students, each row showing a name and an avatar loaded with Glide, and forwards row taps
 * to an ItemClickListener along with the row position. onCreateViewHolder hands the adapter's
 * current listener to each new holder, and the holder keeps its own reference. The listener should
 * therefore be set before rows are created; holders that already exist keep the listener they were
 * given.
 */
package com.draralia.teacher.module.assessment.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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

public class ChildAssessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the constructor's list itself, not a copy.
     */
    private List<AssessmentStudent.DataBean.NotEvaluatedListBean> items = new ArrayList<>();

    /**
     * Read only when a holder is created, not when a row is clicked.
     */
    private ItemClickListener listener;

    public ChildAssessAdapter(List<AssessmentStudent.DataBean.NotEvaluatedListBean> items) {
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ChildHolder) holder).bind(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  View.inflate(parent.getContext(), R.layout.item_child_assessment, null);
        return new ChildHolder(view, listener);
    }

    class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Fixed at creation; setOnItemClickListener does not update it.
         */
        private ItemClickListener listener;
        @BindView(R.id.civ_child_name)
        CircleImageView civ_child_name;
        @BindView(R.id.tv_child_name)
        CustomerTextView tv_child_name;

        public ChildHolder(@NonNull View itemView, ItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void bind(AssessmentStudent.DataBean.NotEvaluatedListBean bean) {
            tv_child_name.setText(bean.getStudent_name());
            // Loads the avatar scaled to fit inside the view, caches all data on disk and shows it
            // without a fade. A recycled row gets a new request into the same view.
            Glide.with(itemView.getContext()).load(bean.getStudent_avatar()).apply(
                    new RequestOptions().centerInside()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()).into(civ_child_name);
        }

        @Override
        public void onClick(View v) {
            // With no listener, taps are ignored.
            if (listener != null) {
                listener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }

    /**
     * Affects only holders created after this call, since each holder copies the listener when it
     * is built.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

}
