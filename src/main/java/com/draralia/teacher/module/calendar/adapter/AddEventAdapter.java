/*
 * Shows a list of event types, each as a colour swatch with a title, and reports which one the
 * user taps. The adapter holds the type list, a title-to-string-resource map and a swatch size in
 * pixels. Each ListHolder is an inner class, so bind reads those adapter fields directly, sizes
 * the swatch once when the holder is created, and translates titles only for default types. Clicks
 * reach the listener that was set on the adapter before the holder was created, together with the
 * row's layout position.
 */
package com.draralia.teacher.module.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.EventType;
import com.draralia.teacher.view.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AddEventAdapter extends RecyclerView.Adapter<AddEventAdapter.ListHolder> {

    /**
     * Held by this adapter only. Holders copy it only when they are created, so setting it later
     * does not reach holders that already exist.
     */
    public ItemClickListener itemClickListener;

    /**
     * Replaced by the constructor's list and read by reference, so changes the caller makes to
     * that list appear only once the adapter is notified.
     */
    private ArrayList<EventType.DataBean> eventTypes = new ArrayList<>();
    /**
     * Filled with five title-to-resource pairs in the constructor, and read in bind to choose a
     * translated title.
     */
    private final HashMap<String, Integer> typeTitleResMap = new HashMap<>();

    /**
     * Size in pixels used for both the width and the height of every swatch.
     */
    private int itemSize;

    public AddEventAdapter(Context context, ArrayList<EventType.DataBean> eventTypes, int itemSize) {
        this.eventTypes = eventTypes;
        this.itemSize = itemSize;

        typeTitleResMap.put("School Event", R.string.calendar_type_school_activity);//School Event
        typeTitleResMap.put("Centre Closure", R.string.calendar_type_school_close);//Centre Closure
        typeTitleResMap.put("Staff Training", R.string.calendar_type_teacher_traing);//Staff Training
        typeTitleResMap.put("Undefined", R.string.calendar_type_null);
        typeTitleResMap.put("Public Holiday", R.string.calendar_type_public_holiday);
    }

    @Override
    public int getItemCount() {
        return eventTypes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AddEventAdapter.ListHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public AddEventAdapter.ListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_add_event, null);
        // Hands over the listener current at this moment, so a later setItemClickListener does not
        // reach this holder.
        AddEventAdapter.ListHolder itemHolder = new AddEventAdapter.ListHolder(view, itemClickListener);
        return itemHolder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Non-static so bind and the constructor can read eventTypes, typeTitleResMap and itemSize
     * from the enclosing adapter.
     */
    class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView picView;
        TextView typeView;
        private ItemClickListener listener;

        public ListHolder(View view, ItemClickListener listener) {
            super(view);

            this.picView = view.findViewById(R.id.pic);
            this.typeView = view.findViewById(R.id.event_type);

            //설정한 아이템크기로 적용
            ViewGroup.LayoutParams lp = picView.getLayoutParams();
            // Square swatch: with itemSize 120, the image is 120 by 120 pixels whatever the layout
            // file says.
            lp.height = itemSize;
            lp.width = itemSize;
            picView.setLayoutParams(lp);

            this.listener = listener;
            view.setOnClickListener(this);
        }

        public void bind(int position) {

            // The tag records the position at bind time, while onClick reports getLayoutPosition
            // instead.
            itemView.setTag(position);
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
            // each type's colour must be a form such as "#RRGGBB".
            picView.setImageDrawable(new ColorDrawable(Color.parseColor(eventTypes.get(position).getColor())));
            // Only default types whose title is in the map get a translated title. Any other
            // type shows its own title as given.
            if (eventTypes.get(position).isIs_default() && typeTitleResMap.containsKey(eventTypes.get(position).getTitle())) {
                // A default type titled "Public Holiday" gets
                // R.string.calendar_type_public_holiday here.
                Integer resId = typeTitleResMap.get(eventTypes.get(position).getTitle());
                typeView.setText(resId);
            } else {
                typeView.setText(eventTypes.get(position).getTitle());
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position comes from the latest layout, not from the tag set in bind.
                int position = getLayoutPosition();
                listener.onItemClick(v, position);
            }
        }
    }

}
