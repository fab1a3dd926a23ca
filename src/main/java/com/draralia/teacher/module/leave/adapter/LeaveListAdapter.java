/*
 * Shows leave records in a RecyclerView, one row per item, each with a status icon, a coloured
 * status label and the application date. onCreateViewHolder inflates the row and hands the holder
 * the item click listener set at that moment. onBindViewHolder then fills the row from the item at
 * that position. The list passed to the constructor is held as given, so getItemCount and binding
 * read that same list.
 */
package com.draralia.teacher.module.leave.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Leave;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LeaveListAdapter extends RecyclerView.Adapter<LeaveListAdapter.LeaveViewHolder>{

    /**
     * Replaced by the constructor's list, and getItemCount calls size on it, so a null list passed
     * in throws there.
     */
    private List<Leave.DataBean.ResultsBean> items = new ArrayList<>();
    /**
     * Read only when a holder is created, so setOnItemClickListener must be called before rows are
     * created for its listener to reach them.
     */
    private ItemClickListener listener;

    public LeaveListAdapter(Activity context, List<Leave.DataBean.ResultsBean> items) {
        new WeakReference<>(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one row's views, filled by ButterKnife.bind, and forwards taps on the whole row to the
     * listener it was given at creation.
     */
    public static class LeaveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_apply_status)
        ImageView iv_apply_status;
        @BindView(R.id.tv_apply_date)
        CustomerTextView tv_apply_date;
        @BindView(R.id.tv_apply_status)
        CustomerTextView tv_apply_status;
        private ItemClickListener listener;

        public LeaveViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports the layout position, the row's place as last laid out, which can differ
                // from the adapter's data for a moment right after a change.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    @Override
    public void onBindViewHolder(LeaveViewHolder leaveViewHolder, int i) {
        final Leave.DataBean.ResultsBean item = items.get(i);
        final Context context = leaveViewHolder.itemView.getContext();
        // Statuses 1, 3, 0 and 2 each choose a label, colour and icon, and any other value sets
        // none of them, so a recycled row keeps what its previous item showed. For example, a row
        // that showed status 2 and is rebound to an item with status 5 still shows the refuse
        // label and icon.
        if (item.getLeave_status() == 1) {//同意
            leaveViewHolder.tv_apply_status.setText(context.getResources().getString(R.string.status_leave_approval));
            leaveViewHolder.tv_apply_status.setTextColor(context.getResources().getColor(R.color.color_leave_approve));
            leaveViewHolder.iv_apply_status.setImageResource(R.drawable.ic_leave_approve);
        } else if (item.getLeave_status() == 3) {//取消
            leaveViewHolder.tv_apply_status.setText(context.getResources().getString(R.string.status_leave_cancel));
            leaveViewHolder.tv_apply_status.setTextColor(context.getResources().getColor(R.color.color_leave_cancel));
            leaveViewHolder.iv_apply_status.setImageResource(R.drawable.ic_leave_cancle);
        } else if (item.getLeave_status() == 0) {//未审核
            leaveViewHolder.tv_apply_status.setText(context.getResources().getString(R.string.status_leave_pending));
            leaveViewHolder.tv_apply_status.setTextColor(context.getResources().getColor(R.color.color_leave_apply));
            leaveViewHolder.iv_apply_status.setImageResource(R.drawable.ic_leave_apply);
        } else if (item.getLeave_status() == 2) {//拒绝
            leaveViewHolder.tv_apply_status.setText(context.getResources().getString(R.string.status_leave_refuse));
            leaveViewHolder.tv_apply_status.setTextColor(context.getResources().getColor(R.color.color_leave_refuse));
            leaveViewHolder.iv_apply_status.setImageResource(R.drawable.ic_leave_refuse);
        }
        // An empty date clears the date text.
        if (!TextUtils.isEmpty(item.getDate_of_application())) {
            leaveViewHolder.tv_apply_date.setText(item.getDate_of_application());
        } else {
            leaveViewHolder.tv_apply_date.setText("");
        }
    }


    @Override
    public LeaveViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Passing false keeps inflate from attaching the row to the parent, because RecyclerView
        // adds it itself; the parent still supplies the layout params.
        return new LeaveViewHolder(layoutInflater.inflate(R.layout.item_leave_list, viewGroup, false), listener);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
