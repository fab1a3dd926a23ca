/*
 * Lists calendar events mixed with date header rows, and the value each CalendarEve returns from
 * getTimeType picks the row kind. Event rows show a title, a translated type name, a day count
 * with a date range, the type colour on the text and the dot, a divider on the last row, and an
 * edit button. The edit button shows for principals or users with the calendar_update preference,
 * unless the event is one of three application types. Header rows show the month and day with the
 * weekday of date_start. Row clicks go to itemClickListener as it stood when the holder was
 * created, and edit clicks go to editClickListener with the row position stored under
 * tag_edit_calendar.
 */
package com.draralia.teacher.module.calendar.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.CalendarEve;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CalendarActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by this adapter only. Holders copy it only in onCreateViewHolder.
     */
    public ItemClickListener itemClickListener;

    /**
     * Weak, so the adapter does not keep the activity alive, and each holder reads it when it is
     * created.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Held by reference; getItemCount treats null as empty, but getItemViewType and
     * onBindViewHolder index it directly.
     */
    private ArrayList<CalendarEve> events;

    /**
     * Attached in bindEditButton only while it is non-null, so call setEditClickListener before
     * rows are bound.
     */
    private View.OnClickListener editClickListener;

    /**
     * Static, so every adapter instance shares it, and each constructor puts the same five pairs
     * again, overwriting equal values.
     */
    private static final HashMap<String, Integer> typeResMap = new HashMap<>();

    public CalendarActivityAdapter(ArrayList<CalendarEve> events, Activity activity) {
        this.events = events;
        this.activityRef = new WeakReference<>(activity);
        typeResMap.put("School Event", R.string.calendar_school_activity);
        typeResMap.put("Centre Closure", R.string.calendar_school_close);
        typeResMap.put("Staff Training", R.string.calendar_teacher_traing);
        typeResMap.put("Undefined", R.string.calendar_null);
        typeResMap.put("Public Holiday", R.string.calendar_public_holiday);
    }

    /**
     * Returns null outside 0..size-1: with 5 events, position 5 gives null and the header bind
     * stops early.
     */
    private String getDateStartAt(int position) {
        if (position > (events.size() - 1) || position <= -1) return null;
        return events.get(position).getDate_start();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        if (events == null) {
            return 0;
        } else {
            return events.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // view type 1 is a date section header
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_activity_list_calendar_header, parent, false);
            return new ActivityListHeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_calendar_activity, parent, false);
            // The listener is passed by value here, so holders keep whatever itemClickListener was
            // at creation.
            return new ActivityListHolder(activityRef, itemClickListener, view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 1 gives a header holder in onCreateViewHolder, and every other value gives an event row.
        return events.get(position).getTimeType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActivityListHolder) {
            ActivityListHolder activityListHolder = (ActivityListHolder) holder;
            Context context = activityListHolder.itemView.getContext();
            // An empty title leaves the TextView with whatever text the recycled holder already
            // had.
            if (!TextUtils.isEmpty(events.get(position).getTitle())) {
                activityListHolder.activity_title.setText(events.get(position).getTitle());
            }
            // A title found in typeResMap is shown through its string resource, and any other
            // title is shown as given; getType() is used without a null check.
            if (!TextUtils.isEmpty(events.get(position).getType().getTitle()) && typeResMap.containsKey(events.get(position).getType().getTitle())) {
                Integer resId = typeResMap.get(events.get(position).getType().getTitle());
                activityListHolder.activity_type.setText(resId);
            } else {
                activityListHolder.activity_type.setText(events.get(position).getType().getTitle());
            }

            if (GlobalData.currentUser.getType().equals("Principal") || PreferenceFacade.getBoolean("calendar_update")) {
                // The type title is compared with three string resources, so the match depends on
                // the text those resources hold for the current locale.
                if (events.get(position).getType().getTitle().equals(context.getResources().getString(R.string.txt_apply_application)) ||
                        events.get(position).getType().getTitle().equals(context.getResources().getString(R.string.txt_apply_application_stu)) ||
                        events.get(position).getType().getTitle().equals(context.getResources().getString(R.string.txt_apply_application_tea))) {
                    activityListHolder.activity_edit.setVisibility(View.GONE);
                } else {
                    activityListHolder.activity_edit.setVisibility(View.VISIBLE);
                }
            } else {
                activityListHolder.activity_edit.setVisibility(View.GONE);
            }

            // Content is set only when both dates are present. Otherwise it is cleared.
            // Both dates need at least 10 characters, and 16 in the general branch
            // below, or substring throws.
            if (!TextUtils.isEmpty(events.get(position).getDate_start()) && !TextUtils.isEmpty(events.get(position).getDate_end())) {
                StringBuffer date = new StringBuffer();

                try {
                    // DateUtils2 parses only the first 10 characters, the date part, of each
                    // timestamp.
                    Date date2 = DateUtils2.parseDate(events.get(position).getDate_start().substring(0, 10));
                    Date date3 = DateUtils2.parseDate(events.get(position).getDate_end().substring(0, 10));
                    // Singular or plural below follows this value: anything above 1 uses
                    // txt_calendar_days, and 0 or 1 uses txt_calendar_day.
                    int days = DateUtils2.daysBetween(date2, date3);

                    //如果是申请 显示 days(a-b)
                    if (events.get(position).getType().getTitle().equals(context.getResources().getString(R.string.txt_apply_application))) {
                        String halfDay = events.get(position).getHalf_day();
                        // A half_day value such as "Half Day AM" gives the half-AM label in place
                        // of a day count; getHalf_day() is used without a null check.
                        if (halfDay.contains("Half") && halfDay.contains("AM")) {
                            date.append(context.getResources().getString(R.string.txt_leave_half_am));
                        } else if (halfDay.contains("Half") && halfDay.contains("PM")) {
                            date.append(context.getResources().getString(R.string.txt_leave_half_pm));
                        } else {
                            date.append(String.valueOf(days));
                            date.append(" ");
                            if (days > 1) {
                                date.append(context.getResources().getString(R.string.txt_calendar_days));
                            } else {
                                date.append(context.getResources().getString(R.string.txt_calendar_day));
                            }
                        }
                        date.append(" (");
                        // Application ranges join the date part with the separate from and to hour
                        // fields, giving "yyyy-MM-dd <hour>".
                        String start_date = events.get(position).getDate_start().substring(0, 10) + " " + events.get(position).getFrom_date_hour();
                        String end_date = events.get(position).getDate_end().substring(0, 10) + " " + events.get(position).getTo_date_hour();
                        date.append(start_date);
                        date.append("——");
                        date.append(end_date);
                        date.append(")");
                    } else if (!events.get(position).getType().getTitle().equals(context.getResources().getString(R.string.txt_apply_application_stu))
                            && !events.get(position).getType().getTitle().equals(context.getResources().getString(R.string.txt_apply_application_tea))) {
                        date.append(String.valueOf(days));
                        date.append(" ");
                        if (days > 1) {
                            date.append(context.getResources().getString(R.string.txt_calendar_days));
                        } else {
                            date.append(context.getResources().getString(R.string.txt_calendar_day));
                        }
                        date.append(" (");
                        // A value like "yyyy-MM-ddTHH:mm:ss" is cut to "yyyy-MM-ddTHH:mm" and
                        // shown as "yyyy-MM-dd HH:mm".
                        date.append(events.get(position).getDate_start().substring(0, 16).replace("T", " "));
                        date.append("——");
                        date.append(events.get(position).getDate_end().substring(0, 16).replace("T", " "));
                        date.append(")");
                    }

                    ((ActivityListHolder) holder).activity_content.setText(date.toString());
                } catch (RuntimeException e) {
                    // A date that cannot be read is only logged, and the content keeps its earlier
                    // text.
                    e.printStackTrace();
                }
            } else {
                activityListHolder.activity_content.setText("");
            }

            // Colour is applied only when present; Color.parseColor here is outside the try, so an
            // unreadable colour string throws from bind.
            if (!TextUtils.isEmpty(events.get(position).getType().getColor())) {
                activityListHolder.activity_type.setTextColor(Color.parseColor(events.get(position).getType().getColor()));
                activityListHolder.img_point.setImageDrawable(new ColorDrawable(Color.parseColor(events.get(position).getType().getColor())));
            }
            // The divider shows only under the final row, so a header in last place leaves no row
            // with the divider.
            if (position == (events.size() - 1)) {
                activityListHolder.view_last.setVisibility(View.VISIBLE);
            } else {
                activityListHolder.view_last.setVisibility(View.GONE);
            }
            // Runs on every bind, so a recycled button gets the current position in its tag.
            bindEditButton(activityListHolder.activity_edit, position);
        } else if (holder instanceof ActivityListHeaderHolder) {
            String dateStr = getDateStartAt(position);
            if (dateStr == null) return;
            StringBuffer buff = new StringBuffer();
            // Parses and re-formats the date part, then substring(5, 10) of "yyyy-MM-dd" keeps
            // "MM-dd", shown as "MM/dd".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse(dateStr.substring(0, 10));
                buff.append(String.valueOf(sdf.format(date).substring(5, 10).replace("-", "/")));
                buff.append(" ");
                // getWeekDay receives the full date_start string, not the 10-character date part.
                buff.append(DateUtils2.getWeekDay(dateStr, false));
            } catch (ParseException e) {
                // On a parse failure the buffer stays empty, so the header text is cleared.
                e.printStackTrace();
            }

            ((ActivityListHeaderHolder) holder).textHeader.setText(buff.toString());
        }
    }

    /**
     * Static, so it holds no adapter reference; ButterKnife.bind fills textHeader.
     */
    static class ActivityListHeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_activity_list_header_date)
        TextView textHeader;

        public ActivityListHeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ActivityListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.activity_type)
        CustomerTextView activity_type;
        @BindView(R.id.activity_title)
        CustomerTextView activity_title;
        @BindView(R.id.activity_content)
        CustomerTextView activity_content;
        @BindView(R.id.img_point)
        CircleImageView img_point;
        @BindView(R.id.activity_edit)
        ImageView activity_edit;
        @BindView(R.id.view_last)
        View view_last;

        /**
         * Read once from the weak reference when the holder is created, so it is null if the
         * activity was already gone.
         */
        Activity activity;
        private ItemClickListener listener;
        private WeakReference<Activity> activityRef;

        public ActivityListHolder(WeakReference<Activity> activityRef, ItemClickListener listener, View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.activityRef = activityRef;
            this.activity = activityRef.get();

            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports the position from the latest layout to the listener captured at
                // creation.
                int position = getLayoutPosition();
                listener.onItemClick(v, position);
            }
        }
    }

    /**
     * The shared listener reads which row was tapped from tag_edit_calendar; with no listener set,
     * the button keeps any tag and listener from an earlier bind.
     */
    public void bindEditButton(ImageView button, int position) {
        if (editClickListener != null) {
            button.setTag(R.id.tag_edit_calendar, position);
            button.setOnClickListener(editClickListener);
        }
    }

    /**
     * Affects only rows bound after this call, until the adapter is notified to rebind.
     */
    public void setEditClickListener(View.OnClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        // Writes this adapter's field, so it affects only holders created after this call.
        this.itemClickListener = itemClickListener;
    }

}
