/*
 * Shows one radio-style button per MedicineTime with its time value and a request-time label. bind
 * sets the checked state from the model, and isOld decides whether the button takes taps and which
 * background it gets. Button taps go to the ItemClickListener with the holder's layout position.
 * The model's checked flag is never changed here, so the caller must update the list and rebind.
 */
package com.draralia.teacher.module.infant.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.MedicineTime;
import com.draralia.teacher.view.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NewUIMedicineTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the constructor's list, which is kept as passed; a null list makes getItemCount
     * throw.
     */
    private List<MedicineTime> times = new ArrayList<>();
    private ItemClickListener listener;

    public NewUIMedicineTimeAdapter(List<MedicineTime> times) {
        this.times = times;
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MedicineTimeHolder) holder).bind(times.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medicine_time_new_ui, parent, false);
        return new MedicineTimeHolder(view);
    }

    class MedicineTimeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_time_define)
        TextView tv_time_define;
        @BindView(R.id.check_time)
        AppCompatRadioButton check_time;

        public MedicineTimeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The click listener is attached once per holder rather than on each bind, and
            // getLayoutPosition finds the row at tap time.
            check_time.setOnClickListener(this);
        }

        public void bind(MedicineTime time) {
            if (time.isChecked()) {
                check_time.setChecked(true);
                check_time.setTextColor(Color.parseColor("#9a9a9a"));
            } else {
                check_time.setChecked(false);
                check_time.setTextColor(Color.parseColor("#9a9a9a"));
            }
            // setOnClickListener in the constructor made the button clickable, so the
            // setClickable(false) below is what blocks taps on times that are not old.
            if (time.isOld()) {
                check_time.setClickable(true);
                check_time.setBackground(itemView.getResources().getDrawable(R.drawable.bg_time_btn_checkbox));
            } else {
                check_time.setBackground(itemView.getResources().getDrawable(R.drawable.bg_time_medicine));
                check_time.setClickable(false);
            }

            // The time value is shown as its String.valueOf form.
            check_time.setText(String.valueOf(time.getTime()));

            tv_time_define.setText(time.getRequestTime());
        }

        @Override
        public void onClick(View view) {
            // Taps are dropped while no listener has been set.
            if (listener != null) {
                listener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
