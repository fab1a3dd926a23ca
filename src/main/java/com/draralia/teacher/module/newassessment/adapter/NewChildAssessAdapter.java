/*
 * Lists students from the caller's list as rows with an avatar and a name, and reports taps on a
 * row. The click listener is handed to each holder when the holder is created.
 * setItemClickListener must therefore be called before the list first creates rows, or those rows
 * report nothing. Holders report the tapped item view and its layout position.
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

public class NewChildAssessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list held by reference. Every position up to its size must hold a bean,
     * since bind reads its name and avatar.
     */
    private List<NewAssessmentStudent.UnSubmitStudentsBean> items = new ArrayList<>();
    private ItemClickListener listener;

    public NewChildAssessAdapter(List<NewAssessmentStudent.UnSubmitStudentsBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChildHolder) holder).bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_child_assessment, null);
        // The listener is copied into the holder here, so later calls to setItemClickListener do
        // not reach holders that already exist.
        return new NewChildAssessAdapter.ChildHolder(view, listener);
    }


    class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemClickListener listener;

        public ChildHolder(View view, ItemClickListener listener) {
            super(view);
            ButterKnife.bind(this, view);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @BindView(R.id.civ_child_name)
        CircleImageView civ_child_name;
        @BindView(R.id.tv_child_name)
        CustomerTextView tv_child_name;

        public void bind(NewAssessmentStudent.UnSubmitStudentsBean bean) {
            tv_child_name.setText(bean.getName());
            // Glide loads the avatar using the item view's context, fits it inside the circle
            // view, caches both the source and the resized image on disk, and shows the image
            // without the default fade.
            Glide.with(itemView.getContext()).load(bean.getAvatar())
                    .apply(new RequestOptions()
                            .centerInside().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()).into(civ_child_name);
        }


        @Override
        public void onClick(View view) {
            // A null listener makes taps do nothing. The reported position is the layout position,
            // which is -1 while the holder is not laid out.
            if (listener != null) {
                listener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }

    /**
     * Only holders created after this call receive the listener; see onCreateViewHolder.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

}
