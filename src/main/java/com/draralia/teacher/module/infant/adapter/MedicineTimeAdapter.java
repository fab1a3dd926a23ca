/*
 * Lists medicine dose times as radio buttons in a RecyclerView and reports taps on a button to an
 * optional ItemClickListener with its row position. Each bind reads a MedicineTime's checked and
 * old flags to set the button's checked state, text colour, background and clickability. The views
 * therefore show whatever the model list held when they were last bound. To change a selection, a
 * caller updates the flags and notifies the adapter, because the click handler only forwards the
 * tap.
 */
package com.draralia.teacher.module.infant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class MedicineTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemClickListener listener;

    /**
     * Replaced by the constructor argument. The list is shared with the caller, not copied.
     */
    private List<MedicineTime> times = new ArrayList<>();

    public MedicineTimeAdapter(List<MedicineTime> times) {
        this.times = times;
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MedicineTimeHolder medicineTimeHolder = (MedicineTimeHolder) holder;
        medicineTimeHolder.bind(times.get(position));


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medicine_time, parent, false);
        return new MedicineTimeHolder(view);
    }

    class MedicineTimeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.check_time)
        AppCompatRadioButton check_time;

        public MedicineTimeHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The listener sits on the button rather than on the row, so taps reach it only while
            // the button is clickable.
            check_time.setOnClickListener(this);
        }

        public void bind(MedicineTime time) {
            // Both branches set the checked state and the text colour, so a recycled button never
            // keeps the previous row's look: checked shows white text, unchecked shows black.
            if (time.isChecked()) {
                check_time.setChecked(true);
                check_time.setTextColor(itemView.getResources().getColor(R.color.white));
            } else {
                check_time.setChecked(false);
                check_time.setTextColor(itemView.getResources().getColor(R.color.black));
            }
            // Only times flagged old can be tapped; the others get the gray background.
            // setClickable(false) here overrides the clickable state that setOnClickListener gave
            // the button in the constructor, so gray buttons ignore taps.
            if (time.isOld()){
                check_time.setClickable(true);
                check_time.setBackground(itemView.getResources().getDrawable(R.drawable.bg_time_checkbox));
            }else {
                check_time.setBackground(itemView.getResources().getDrawable(R.drawable.bg_time_checkbox_gray));
                check_time.setClickable(false);
            }
            // If getTime returns an int, passing it straight to setText would make it be read as a
            // string resource id, so it is turned into text first.
            check_time.setText(String.valueOf(time.getTime()));

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
