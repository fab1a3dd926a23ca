/*
 * Shows reminder classes in a RecyclerView, one row per class, with a selected or unselected icon
 * and the class name. Each holder inflates item_calendar_remind and receives whatever listener is
 * set at that moment. bind reads the item at the row's position. Taps go back through
 * ItemClickListener with the row's layout position, so the caller maps that index onto its own
 * list and updates the checked state.
 */
package com.draralia.teacher.module.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.CalendarRemind;
import com.draralia.teacher.view.ItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RemindParentAdapter extends RecyclerView.Adapter<RemindParentAdapter.RemindParentHolder> {


    private List<CalendarRemind.RemindClass> items = new ArrayList<>();
    private WeakReference<Activity> activityRef;

    /**
     * The adapter keeps the caller's list itself, so later edits to that list appear after a
     * notify call. A null list makes getItemCount throw NullPointerException.
     */
    public RemindParentAdapter(Activity activity,List<CalendarRemind.RemindClass> items) {
        this.items = items;
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RemindParentHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public RemindParentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is read only here, when a holder is created. Holders created before
        // setItemClickListener keep the older or null listener.
        return new RemindParentHolder(activityRef,itemClickListener,LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_remind, parent, false));
    }

    // Per instance: each adapter keeps its own listener.
    public ItemClickListener itemClickListener;

    /**
     * Sets the listener for this RemindParentAdapter only.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class RemindParentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_total)
        ImageView iv_total;

        @BindView(R.id.tv_item_value)
        TextView tv_item_value;


        private ItemClickListener listener;
        private WeakReference<Activity> activityRef;

        Activity activity;


        public RemindParentHolder(WeakReference<Activity> activityRef,ItemClickListener listener, View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.activityRef = activityRef;
            // activity is read once from the weak reference, and it is null if the Activity was
            // already collected.
            activity = activityRef.get();
            this.listener = listener;
            view.setOnClickListener(this);
        }

        public void bind(CalendarRemind.RemindClass remindClass) {

            // The icon follows isChecked alone, so toggling an item's flag and rebinding its row
            // is enough to update the row.
            if (remindClass.isChecked()){
                iv_total.setImageResource(R.drawable.ic_calendar_select);
            }else {
                iv_total.setImageResource(R.drawable.ic_calendar_unselect);
            }

            tv_item_value.setText(remindClass.getClassName());

        }


        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Layout position is the row as currently drawn, which can differ from the adapter
                // position while updates are pending.
                int position = getLayoutPosition();
                listener.onItemClick(view, position);
            }
        }
    }

}
