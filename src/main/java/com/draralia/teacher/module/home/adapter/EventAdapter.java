/*
 * Feeds a vertical list whose first row is an attendance summary and whose other rows are timeline
 * events. Event rows are offset by one, so adapter position p shows events[p-1]; view type 0 is
 * the header and type 1 an event row. The header reads the overview picked by selectedIndex and
 * the current user, and passes its taps to the click listener given to the constructor. Event rows
 * report taps through the ItemClickListener set with setItemClickListener. Whether an event row
 * shows its date and upper timeline depends on the event before it, so rows rely on the order of
 * the list.
 */
package com.draralia.teacher.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.AttendanceOverview;
import com.draralia.teacher.model.Event;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held weakly so the adapter does not keep the context alive; reading it back can yield null
     * once the context has been collected.
     */
    private WeakReference<Context> contextRef;
    private ArrayList<Event> events = new ArrayList<>();
    private ItemClickListener itemClickListener;
    /**
     * Index into overviews for the header; a value past the end makes the header show
     * placeholders.
     */
    private int selectedIndex = 0;

    private ArrayList<AttendanceOverview> overviews;

    /**
     * Receives taps on the header's class name label and both arrows.
     */
    private View.OnClickListener clickListener;

    public EventAdapter(Context context, ArrayList<Event> events, ArrayList<AttendanceOverview> overviews, View.OnClickListener  clickListener) {
        this.contextRef = new WeakReference<>(context);
        // A null event list becomes an empty one, so the list still has its header row.
        this.events = events == null ? new ArrayList<>() : events;
        this.overviews = overviews;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_attendance_dashboard, parent, false);
            return new HeaderHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
        // The item listener is read when a holder is created, so a listener set later reaches only
        // holders created after that call.
        return new ContentViewHolder(contextRef, view, itemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the very first position is the header; every other position is an event row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.bind();
            return;
        }

        // Events are shifted by one because the header takes position 0.
        Event event = events.get(position - 1);

        boolean showDate = false;
        // The date shows on the first event and wherever the year or day differs from the previous
        // event, so events on the same day share one date label; for example, three events on days
        // 3, 3 and 4 of one year show a date on rows 1 and 3 only. The month is not compared.
        if (position - 1 == 0) {
            showDate = true;
        } else if (!event.year.equals(events.get(position - 2).year) || !event.day.equals(events.get(position - 2).day)) {
            showDate = true;
        }

        // The first event hides the upper timeline connector, since no event sits above it.
        boolean firstItem = false;
        if (position - 1 == 0) {
            firstItem = true;
        }

        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        contentViewHolder.bind(events.get(position - 1), showDate, firstItem);
    }

    @Override
    public int getItemCount() {
        // With no events there is still one row, the header.
        if (events == null) {
            return 1;
        }

        return events.size() + 1;
    }

    /**
     * Only stores the index; nothing here notifies the list, so the header changes only when it is
     * bound again.
     */
    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    /**
     * Declared as an inner class so it can read the adapter's selectedIndex, overviews and
     * clickListener.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_class_name)
        CustomerTextView textClassName;

        @BindView(R.id.tv_boy_all)
        CustomerTextView textBoyAll;

        @BindView(R.id.tv_sign_in)
        CustomerTextView textSignIn;

        @BindView(R.id.tv_sign_out)
        CustomerTextView textSignOut;

        @BindView(R.id.tv_girl_all)
        CustomerTextView textGirlAll;

        @BindView(R.id.text_username)
        TextView textUsername;

        @BindView(R.id.img_avatar)
        ImageView imgAvatar;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bind() {
            // An index past the last overview fills the counts with placeholders; for example,
            // with two overviews, selectedIndex 2 lands here. In this branch the user name and
            // avatar are not set.
            if (selectedIndex > overviews.size() - 1) {
                 textClassName.setText("-");
                 textBoyAll.setText("0");
                 textGirlAll.setText("0");
                 textSignIn.setText( "0/0");
                 textSignOut.setText("0/0");
            } else {
                AttendanceOverview overview = overviews.get(selectedIndex);

                // The class name and total go into a localized format string.
                textClassName.setText(String.format(itemView.getContext().getResources().getString(R.string.class_name_with_students), overview.getClassName(), overview.getTotal()));
                textBoyAll.setText(String.valueOf(overview.getMale()));
                textGirlAll.setText(String.valueOf(overview.getFemale()));
                // Sign-in and sign-out are shown as a count over the total; 12 signed in out of 20
                // gives "12/20".
                textSignIn.setText(overview.getSignin() + "/" + overview.getTotal());
                textSignOut.setText(overview.getSignout() + "/" + overview.getTotal());

                textUsername.setText(GlobalData.currentUser.getFullName());
                ImageLoader.loadImage(itemView.getContext(), GlobalData.currentUser.getAvatar(), imgAvatar);
            }
        }

        /**
         * All three header targets share one listener, which tells them apart by the view it
         * receives.
         */
        @OnClick({R.id.tv_class_name, R.id.img_left, R.id.img_right})
        void click(View view) {
            clickListener.onClick(view);
        }
    }

    /**
     * Holds one event row; its views are looked up once in the constructor and reused on every
     * bind.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private WeakReference<Context> contextRef;
        private TextView dayText;
        private TextView monthText;
        private TextView contentText;
        private TextView actionText;
        private ImageView avatarImage;
        private TextView eventTypeText;
        private ImageView timelineTopImage;
        private ItemClickListener clickListener;


        public ContentViewHolder(WeakReference<Context> contextRef, View view, ItemClickListener itemClickListener) {
            super(view);
            this.clickListener = itemClickListener;
            // The whole row is clickable, and onClick reports the layout position, which includes
            // the header offset, so the first event arrives as position 1.
            view.setOnClickListener(this);
            this.contextRef = contextRef;
            this.dayText = (TextView) view.findViewById(R.id.tv_day);
            this.monthText = (TextView) view.findViewById(R.id.tv_month);
            this.contentText = (TextView) view.findViewById(R.id.tv_content);
            this.actionText = (TextView) view.findViewById(R.id.tv_action);
            this.avatarImage = (ImageView) view.findViewById(R.id.img_avatar);
            this.eventTypeText = (TextView) view.findViewById(R.id.tv_event_type);
            this.timelineTopImage = (ImageView) view.findViewById(R.id.iv_timeline_top);
        }

        /**
         * Maps known status words, ignoring case, to localized strings; null becomes an empty
         * string, and any other word is returned unchanged. For example, "SHARED" and "share" give
         * the same share label, while an unlisted word such as "rejected" stays as it is.
         */
        private String translateStatus(Context context, String value) {
            String returnValue = value == null ? "" : value;
            if (value != null) {
                if ("shared".equalsIgnoreCase(value) || "share".equalsIgnoreCase(value)) {
                    returnValue = context.getString(R.string.status_share);
                } else if ("to be revised".equalsIgnoreCase(value)) {
                    returnValue = context.getString(R.string.status_to_be_revised);
                } else if ("draft".equalsIgnoreCase(value)) {
                    returnValue = context.getString(R.string.status_draft);
                } else if ("submitted".equalsIgnoreCase(value)) {
                    returnValue = context.getString(R.string.status_submitted);
                } else if ("approved".equalsIgnoreCase(value)) {
                    returnValue = context.getString(R.string.status_approved);
                } else if ("Pending".equalsIgnoreCase(value)) {
                    returnValue = context.getString(R.string.status_pending);
                }
            }
            return returnValue;
        }

        public void bind(Event event, boolean showDate, boolean firstItem) {
            // May be null if the context held by the weak reference has been collected.
            Context context = contextRef.get();

            if (showDate) {
                dayText.setText(event.day);
                dayText.setVisibility(View.VISIBLE);
                monthText.setText(event.month);
                monthText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the width of the date column, so the content
                // stays aligned from row to row.
                dayText.setVisibility(View.INVISIBLE);
                monthText.setVisibility(View.INVISIBLE);
            }

            if (firstItem) {
                timelineTopImage.setVisibility(View.INVISIBLE);
            } else {
                timelineTopImage.setVisibility(View.VISIBLE);
            }

            contentText.setText(event.content);
            actionText.setText(translateStatus(context, event.action));

            // Events without an avatar get the default icon; setting it also replaces any image
            // left over from a reused row.
            if (!TextUtils.isEmpty(event.getAvatar())) {
                ImageLoader.loadImage(context, event.getAvatar(), avatarImage);
            } else {
                avatarImage.setImageResource(R.drawable.icon_avatar);
            }

            // Types 0 to 6 each pick a label; any other value leaves the label unchanged, so it
            // can keep text from a reused row.
            switch (event.getEventType()) {
                case 0:
                    eventTypeText.setText(R.string.text_event_type_event);
                    break;
                case 1:
                    eventTypeText.setText(R.string.text_event_type_lesson);
                    break;
                case 2:
                    eventTypeText.setText(R.string.text_event_type_happenings);
                    break;
                case 3:
                    eventTypeText.setText(R.string.text_event_type_weekly_update);
                    break;
                case 4:
                    eventTypeText.setText(R.string.text_event_type_portfolio);
                    break;
                case 5:
                    eventTypeText.setText(R.string.text_event_type_birthday);
                    break;
                case 6:
                    eventTypeText.setText(R.string.text_event_type_moment_comments);
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored when the holder was created without an item listener.
            if (this.clickListener != null) {
                this.clickListener.onItemClick(view, this.getLayoutPosition());
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
