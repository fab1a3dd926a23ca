/*
 * Shows reminder teachers in a RecyclerView, one row per teacher, with a selected or unselected
 * icon and the teacher's name. It reuses the item_calendar_remind layout of the class list. Each
 * holder receives whatever listener is set when it is created. Taps report the row's layout
 * position through ItemClickListener, and the caller uses that index to find the teacher in its
 * own list and change its checked state.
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

public class RemindTeacherAdapter extends RecyclerView.Adapter<RemindTeacherAdapter.RemindTeacherHolder> {


    private List<CalendarRemind.RemindTeacher> teachers = new ArrayList<>();
    private WeakReference<Activity> activityRef;

    /**
     * The adapter keeps the caller's list itself rather than a copy, so edits made there appear
     * after a notify call. A null list makes getItemCount throw NullPointerException.
     */
    public RemindTeacherAdapter(Activity activity,List<CalendarRemind.RemindTeacher> teachers) {
        this.teachers = teachers;
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public int getItemCount() {
        return teachers.size();
    }

    @Override
    public void onBindViewHolder(RemindTeacherHolder holder, int position) {
        holder.bind(teachers.get(position));
    }

    @Override
    public RemindTeacherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // itemClickListener is read only when a holder is created. A holder made before
        // setItemClickListener keeps the older or null listener.
        return new RemindTeacherHolder(activityRef,itemClickListener,LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_remind, parent, false));
    }

    // Per instance: each adapter keeps its own listener.
    public ItemClickListener itemClickListener;

    /**
     * Sets the listener for this RemindTeacherAdapter only.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class RemindTeacherHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_total)
        ImageView iv_total;

        @BindView(R.id.tv_item_value)
        TextView tv_item_value;


        private ItemClickListener listener;
        private WeakReference<Activity> activityRef;

        Activity activity;


        public RemindTeacherHolder(WeakReference<Activity> activityRef,ItemClickListener listener, View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.activityRef = activityRef;
            // activity is taken once from the weak reference, and it is null if the Activity was
            // already collected.
            activity = activityRef.get();
            this.listener = listener;
            view.setOnClickListener(this);
        }

        public void bind(CalendarRemind.RemindTeacher teacher) {

            // The icon depends only on isChecked, so flipping a teacher's flag and rebinding the
            // row refreshes it.
            if (teacher.isChecked()){
                iv_total.setImageResource(R.drawable.ic_calendar_select);
            }else {
                iv_total.setImageResource(R.drawable.ic_calendar_unselect);
            }

            tv_item_value.setText(teacher.getTeacherName());

        }


        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Layout position is the row as drawn, which may differ from the adapter position
                // while changes are pending.
                int position = getLayoutPosition();
                listener.onItemClick(view, position);
            }
        }
    }

}
