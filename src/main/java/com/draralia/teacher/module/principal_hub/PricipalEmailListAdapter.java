/*
 * Turns mailbox entries into RecyclerView rows. Each row shows the type text, creator name,
 * created time and a status label coloured by status code. A tap on a row reports its entry to the
 * listener passed to the constructor. The adapter owns its list: setItems replaces the contents
 * and redraws everything, while addItems appends and announces only the new range.
 */
package com.draralia.teacher.module.principal_hub;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.PriBackListBean;

import java.util.ArrayList;
import java.util.List;

public class PricipalEmailListAdapter extends RecyclerView.Adapter<PricipalEmailListAdapter.ViewHolder>{
    private Context context = null;
    private List<PriBackListBean.DataBean.ResultsBean> items = new ArrayList<>();
    private OnItemClickListener listener;

    public PricipalEmailListAdapter(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    @Override
    public PricipalEmailListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Takes the context from the parent each time a holder is created; it is used here for
        // inflating the row.
        context = parent.getContext();
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pricipal_email_list, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final PricipalEmailListAdapter.ViewHolder holder, int position) {
        final PriBackListBean.DataBean.ResultsBean model = items.get(position);
        holder.tvName.setText(model.getType_str());
        holder.tvContent.setText(model.getCreator_name());
        holder.tv_time.setText(model.getCreated_time());
        // A new listener is set on every bind, so a recycled row reports the entry it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onItemClick(model);
                }
            }
        });
        // Status 2 is orange and 3 is green; 1 and any other value are grey.
        if (model.getStatus() == 1) {
            holder.tv_count.setTextColor(Color.parseColor("#bfbfbf"));
        } else if (model.getStatus() == 2) {
            holder.tv_count.setTextColor(Color.parseColor("#f39700"));
        } else if (model.getStatus() == 3) {
            holder.tv_count.setTextColor(Color.parseColor("#4bc57c"));
        } else {
            holder.tv_count.setTextColor(Color.parseColor("#bfbfbf"));
        }
        holder.tv_count.setText(model.getStatus_str());
    }

    @Override
    public int getItemCount() {
        // items is set when the adapter is created and is never reassigned in this class, so in
        // practice this returns its size.
        return null == items ? 0 : items.size();
    }

    /**
     * Copies into the owned list instead of keeping the caller's list, so later changes to the
     * caller's list do not reach the adapter.
     */
    public void setItems(List<PriBackListBean.DataBean.ResultsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<PriBackListBean.DataBean.ResultsBean> items) {
        int currentListCount = this.items.size();

        // addAll returns false for an empty list, so nothing is announced then. For example, with
        // 10 rows and 5 new ones, positions 10 to 14 are reported as inserted.
        if (this.items.addAll(items)) {
            notifyItemRangeInserted(currentListCount, items.size());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_count)
        TextView tv_count;
        @BindView(R.id.tv_time)
        TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(PriBackListBean.DataBean.ResultsBean model);
    }

}
