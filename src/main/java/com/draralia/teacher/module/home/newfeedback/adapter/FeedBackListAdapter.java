/*
 * Shows feedback entries in a RecyclerView, one row per entry, and passes row taps to the listener
 * given at construction. setItems replaces the whole list and appendItems extends it; both keep
 * the adapter's own list and send the matching change notification. Binding a row fills its text,
 * colors the status label by the numeric status and shows the new-message marker only for unread
 * entries.
 */
package com.draralia.teacher.module.home.newfeedback.adapter;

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
import com.draralia.teacher.model.feedback.FeedBackListBean;

import java.util.ArrayList;
import java.util.List;

public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.ViewHolder> {

  private Context context = null;
  /**
   * Owned by the adapter: callers' elements are copied in with addAll, so later changes to a
   * caller's list do not reach the view.
   */
  private List<FeedBackListBean.DataBean.ResultsBean> items = new ArrayList<>();
  private FeedBackListAdapter.OnItemClickListener listener;

  public FeedBackListAdapter(FeedBackListAdapter.OnItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  public void appendItems(List<FeedBackListBean.DataBean.ResultsBean> additionalItems) {
    // The old size marks where the new range starts. For example, 10 rows plus 5 new ones give
    // notifyItemRangeInserted(10, 5). An empty batch makes addAll return false, so no notification
    // is sent.
    int startIndex = items.size();
    boolean editFlag = items.addAll(additionalItems);
    if (editFlag) {
      notifyItemRangeInserted(startIndex, additionalItems.size());
    }
  }

  @Override
  public void onBindViewHolder(FeedBackListAdapter.ViewHolder holder, int position) {
    final FeedBackListBean.DataBean.ResultsBean item = items.get(position);
    holder.tvName.setText(item.getContent());
    holder.tvContent.setText(item.getCreated_by());
    holder.tv_time.setText(item.getCreate_time());
    // A new listener is created on each bind and captures this row's item, so a recycled row
    // reports the entry it currently shows.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onItemClick(item);
        }
      }
    });
    // Status 1 and any value other than 2 or 3 share the first color.
    if (item.getStatus() == 1) {
      holder.tv_count.setTextColor(Color.parseColor("#bfbfbf"));
    } else if (item.getStatus() == 2) {
      holder.tv_count.setTextColor(Color.parseColor("#f39700"));
    } else if (item.getStatus() == 3) {
      holder.tv_count.setTextColor(Color.parseColor("#4bc57c"));
    } else  {
      holder.tv_count.setTextColor(Color.parseColor("#bfbfbf"));
    }
    holder.tv_count.setText(item.getStatus_str());

    // Both branches set visibility because a recycled row keeps the state from the entry it showed
    // before.
    if (item.isRead_or_not()) {
      holder.tv_new_message.setVisibility(View.GONE);
    } else {
      holder.tv_new_message.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public FeedBackListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.item_pricipal_email_list, parent, false);
    return new FeedBackListAdapter.ViewHolder(view);
  }

  public void setItems(List<FeedBackListBean.DataBean.ResultsBean> items) {
    // Clears and refills the same list, then redraws every row; passing null makes addAll throw.
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  public interface OnItemClickListener {
    void onItemClick(FeedBackListBean.DataBean.ResultsBean item);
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
    @BindView(R.id.tv_new_message)
    TextView tv_new_message;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);

    }
  }
}
