/*
 * Lists the students of one theme, with an avatar, a name and a read-status icon on each row. Each
 * ThemeDetailStudent.StudentsBean gives the name, the avatar URL and an integer status. bindData
 * maps that status to whether the icon is shown and which drawable it uses. The adapter keeps the
 * caller's list. Each holder gets the listener that is set when the holder is created, and reports
 * taps by layout position.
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
import com.draralia.teacher.model.ThemeDetailStudent;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class ThemeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list without copying it, so the caller must
     * notify the adapter after changing that list.
     */
    private List<ThemeDetailStudent.StudentsBean> items = new ArrayList<>();

    public ThemeDetailAdapter(List<ThemeDetailStudent.StudentsBean> items) {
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
        // Inflated with no parent, so the root's layout_ attributes in the XML are not applied.
        View itemView = View.inflate(viewGroup.getContext(),
                R.layout.item_assessment_msg, null);
        return new ChildHolder(itemView, itemClickListener);
    }

    /**
     * An inner class, so each holder also keeps an implicit reference to the adapter, though it
     * uses only the listener passed to its constructor.
     */
    class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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

        public void bindData(ThemeDetailStudent.StudentsBean info) {
            tv_child_name.setText(info.getStudent_name());
            // Glide loads the avatar asynchronously, centred inside the circular view, caches it
            // on disk and shows it without animation.
            Glide.with(itemView.getContext()).load(info.getStudent_avatar())
                    .apply(new RequestOptions().centerInside()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate())
                    .into(civ_child_name);

            // Status 0 hides the icon, status 1 shows the read drawable, and any other value, for
            // example 2 or -1, shows the unread drawable. Every branch sets the visibility because
            // holders are reused, so a row hidden for one student must be made visible again for
            // the next.
            if (info.getStatus() == 0) {
                iv_child_select.setVisibility(View.GONE);
            } else if (info.getStatus() == 1) {
                iv_child_select.setVisibility(View.VISIBLE);
                iv_child_select.setBackgroundResource(R.drawable.ic_assessment_msg_read);
            } else {
                iv_child_select.setVisibility(View.VISIBLE);
                iv_child_select.setBackgroundResource(R.drawable.ic_assessment_msg_unread);
            }
        }

        @Override
        public void onClick(View view) {
            if (this.itemClickListener != null) {
                // The listener receives the whole row view and its layout position, which indexes
                // the caller's list once any pending change has been laid out.
                itemClickListener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }


    private ItemClickListener itemClickListener;

    /**
     * Only holders created after this call receive the new listener.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
