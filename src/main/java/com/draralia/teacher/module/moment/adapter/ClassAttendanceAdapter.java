/*
 * Shows one row per attendance entry in a RecyclerView. Each row is a single line of text built
 * from the class name and its total, dark when the entry is marked selected and grey otherwise.
 * The list passed in is held by reference, so a caller that changes it must notify the adapter.
 */
package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.AttendanceOverview;

import java.util.ArrayList;

public class ClassAttendanceAdapter extends RecyclerView.Adapter<ClassAttendanceAdapter.ClassAttendanceViewHolder> {

    /**
     * Never null after construction, because a null list from the caller is replaced by an empty
     * one, so getItemCount returns 0 instead of failing.
     */
    private ArrayList<AttendanceOverview> languagesOrItems = new ArrayList<>();
    private Context context;

    public ClassAttendanceAdapter(Context context, ArrayList<AttendanceOverview> classes) {
        this.context = context;
        this.languagesOrItems = classes == null ? new ArrayList<>() : classes;
    }

    @Override
    public int getItemCount() {
        return languagesOrItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ClassAttendanceViewHolder holder, int position) {
        AttendanceOverview attendanceOverview = languagesOrItems.get(position);
        // The class_name_with_students format takes the class name first and the total second, so
        // the order of the two getter arguments decides where each value appears.
        holder.titleView.setText(String.format(context.getString(R.string.class_name_with_students),
                attendanceOverview.getClassName(), attendanceOverview.getTotal()));
        // Both branches set a colour because holders are recycled, and a row that was drawn
        // selected would otherwise stay dark after it is rebound to an unselected entry.
        if (attendanceOverview.isSelected()) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.light_black1));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.grey1));
        }
    }

    @NonNull
    @Override
    public ClassAttendanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_attendance, parent, false);
        return new ClassAttendanceViewHolder(view);
    }

    public static class ClassAttendanceViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ClassAttendanceViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_child_item);
        }
    }
}
