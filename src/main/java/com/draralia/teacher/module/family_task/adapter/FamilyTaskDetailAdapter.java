/*
 * Feeds a RecyclerView with a list of MonentItem records grouped under sticky date headers, where
 * each item's type picks one of several row layouts whose views are bound through ButterKnife.
 * Header ids come from the first ten characters of each item's date, so consecutive items from the
 * same day share one header. Only the class-list row is filled with data: avatar, name, text,
 * date, a voice row or a grid of up to nine thumbnails, praise names, the latest comments and a
 * delete popup. Click listeners set on the adapter are attached to row views at bind time, with
 * the row position stored as a view tag, so one shared listener can tell rows apart. A delete
 * request goes to the server and, on success, reports the row position through the task listener.
 */
package com.draralia.teacher.module.family_task.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.module.enrollment_follow.event.BasePopup;
import com.draralia.teacher.module.family_task.service.UploadState;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.imageview.RatioValueImageView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.example.library.AutoFlowLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the item list and every callback the rows use. The sticky-header library asks it for a
 * header id per position and creates and binds header views through the two header methods. Row
 * holders are created in onCreateViewHolder from the item type. The class-list row is then bound
 * through bindItem, which calls back into adapter helpers such as bindPhotos and the bind*Click
 * methods.
 */
public class FamilyTaskDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<FamilyTaskDetailAdapter.ActivityListHeaderHolder> {
    /**
     * Kept by reference rather than copied, so changes the caller makes to this list show up here,
     * though the caller still has to notify the adapter. getItemCount treats null as empty, but
     * getDate, getItem and getItemViewType index into it directly.
     */
    private ArrayList<MonentItem> items;

    /**
     * Weak so the adapter does not keep the Activity reachable; each holder resolves it once in
     * its constructor.
     */
    private WeakReference<Activity> activityRef;

    /**
     * These listeners are read only when a row is bound. The bind*Click helpers attach whichever
     * are non-null to views, so a listener set after a row was bound reaches that row only on its
     * next bind.
     */
    private View.OnClickListener photoClickListener;
    private View.OnClickListener priseClickListener;
    private View.OnClickListener voiceClickListener;
    private View.OnClickListener moreClickListener;
    private View.OnClickListener textClickListener;

    /**
     * Attached to the comment icon, with the row position stored under tag_position_comment.
     */
    private View.OnClickListener commentClickListener;

    /**
     * Read when a comment in a row's nested list is tapped, not at bind time, so replacing it
     * takes effect at once for rows already on screen.
     */
    private OnCommentItemClickListener commentItemListener;
    /**
     * Read inside the delete callback when the server answers; null means a successful delete is
     * not reported to anyone.
     */
    private OnTaskChangeListener taskListener;

    /**
     * Each FamilyTaskDetailAdapter keeps its own value. Holders copy it in their constructors, so a
     * listener set after holders exist does not reach those holders.
     */
    private ItemClickListener itemListener;


    /**
     * Maps an item type to a row icon: 0 food, 1 sleep, 2 toilet, 3 medicine, and 5 and 6 camera.
     * Type 4 and any unknown type fall back to the food icon, so every input gets a real drawable.
     */
    private int getIconRes(int infantMenuType) {
        switch (infantMenuType) {
            case 0:
                return R.drawable.ic_infant_food;

            case 1:
                return R.drawable.ic_infant_sleep;

            case 2:
                return R.drawable.ic_infant_toilet;

            case 3:
                return R.drawable.ic_infant_medicine;

            // Types 5 and 6 share the camera icon through the fall-through.
            case 5:
            case 6:

                return R.drawable.ic_infant_camera;
            default:
                return R.drawable.ic_infant_food;
        }
    }

    /**
     * Same mapping for the title string, except that type 6 is not listed. Like 4 and unknown
     * types it falls to the food title at the end, so only 5 gets the camera title.
     */
    private int getTitleRes(int infantMenuType) {
        switch (infantMenuType) {
            case 0:
                return R.string.txt_infant_menu_food;

            case 1:
                return R.string.txt_infant_menu_sleep;

            case 2:
                return R.string.txt_infant_menu_toilet;

            case 3:
                return R.string.txt_infant_menu_medicine;

            case 5:
                return R.string.txt_infant_menu_camera;

        }

        return R.string.txt_infant_menu_food;
    }

    /**
     * Items whose dates share the first ten characters get the same id, so the sticky-header
     * library groups them under one header. For a 20-character value with 'T' at index 10, only
     * the leading 10 characters are hashed; a value of exactly 10 characters is hashed as it is
     * and gives the same id. A value without 'T' at index 10 is hashed whole, so its time part
     * then separates it from its neighbours.
     */
    @Override
    public long getHeaderId(int position) {
        String item = getDate(position);
        // Null, empty and out-of-range positions all map to id 0, because getDate returns null for
        // positions outside the list. Undated items therefore share a single header group.
        if (TextUtils.isEmpty(item)) {
            return 0;
        }
        if (item.length() > 10 && item.toCharArray()[10] == 'T') {
            item = item.substring(0, 10);
        }


        // String.hashCode is computed from the characters alone, so equal day prefixes always give
        // equal ids across calls and binds.
        return item.hashCode();
    }

    /**
     * Inflates a fresh header view without attaching it; the header holder binds its fields with
     * ButterKnife in its own constructor.
     */
    @Override
    public ActivityListHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new ActivityListHeaderHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_activity_list_header, parent, false));
    }

    /**
     * Shows at most the first ten characters of the date, the same prefix getHeaderId groups by,
     * so a yyyy-MM-ddTHH:mm value shows only its yyyy-MM-dd part. A null date returns early and
     * leaves whatever text the header view already held; an empty string is set as it is.
     */
    @Override
    public void onBindHeaderViewHolder(ActivityListHeaderHolder holder, int position) {
        String text = getDate(position);
        if (text == null) {
            return;
        }
        if (text.length() > 10) {
            holder.textHeader.setText(text.substring(0, 10));
        } else {
            holder.textHeader.setText(text);
        }

    }

    /**
     * Only class-list rows receive item data. Food, potty, nap and medicine holders are created by
     * onCreateViewHolder, but nothing here fills them, so they show their layout as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActivityClassListHolder) {
            ((ActivityClassListHolder) holder).bindItem(getItem(position));
        }
    }

    /**
     * A null list is reported as zero rows, so RecyclerView does not go on to ask for view types
     * or bind any position.
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Bounds-checked lookup used by both header methods: a position past the end, such as 5 in a
     * five-item list, or below zero yields null instead of throwing. Unlike getItemCount, it
     * expects items to be non-null.
     */
    private String getDate(int position) {
        if (position > items.size() - 1 || position < 0) {
            return null;
        }
        String date = items.get(position).getDate();
        return date;
    }

    /**
     * No bounds check here; an out-of-range position throws IndexOutOfBoundsException from
     * ArrayList.
     */
    public MonentItem getItem(int position) {
        return items.get(position);
    }

    /**
     * The item's own type value is used directly as the view type. onCreateViewHolder, getIconRes
     * and getTitleRes read the same numbering.
     */
    @Override
    public int getItemViewType(int position) {
        MonentItem item = items.get(position);
        return item.getType();
    }

    /**
     * Each holder gets the adapter's weak Activity reference and the current itemListener value.
     * Types 1 and 3 share one layout but get different holder classes. Type 6 and every other
     * unlisted type, such as 4, 5 or negatives, get the class-list holder and layout, so they are
     * the only rows onBindViewHolder fills.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 gets the food layout; type 2 gets the potty layout below.
        if (viewType == 0) {
            return new ActivityListFoodHolder(activityRef, itemListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_item, parent, false));
        } else if (viewType == 2) {
            return new ActivityListPottyHolder(activityRef, itemListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_potty_item, parent, false));
        } else if (viewType == 1) {
            return new ActivityListNapHolder(activityRef, itemListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_nap_medicine_item, parent, false));
        } else if (viewType == 3) {
            return new ActivityListMedicineHolder(activityRef, itemListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_nap_medicine_item, parent, false));
        } else if (viewType == 6) {
            // The explicit case for 6 builds exactly what the final fallback builds.
            return new ActivityClassListHolder(activityRef, itemListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.familt_task_recycler_record_class_item, parent, false));
        } else {
            return new ActivityClassListHolder(activityRef, itemListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.familt_task_recycler_record_class_item, parent, false));

        }
    }


    /**
     * Stores the caller's list directly and wraps the Activity weakly. Listeners are supplied
     * afterwards through the setters at the end of the class.
     */
    public FamilyTaskDetailAdapter(ArrayList<MonentItem> items, Activity activity) {
        super();

        this.items = items;

        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Header row; textHeader receives the date prefix in onBindHeaderViewHolder.
     */
    static class ActivityListHeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_activity_list_header_date)
        TextView textHeader;
        @BindView(R.id.child_report)
        LinearLayout child_report;


        /**
         * ButterKnife fills textHeader and child_report from the inflated header view, so it must
         * run before either is used.
         */
        public ActivityListHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    static class ActivityPicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;
        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;
        @BindView(R.id.ll_activity_list_item_child_avatar_container)
        LinearLayout llActivityListItemChildAvatarContainer;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.img_item_two)
        CircleImageView img_item_two;
        @BindView(R.id.img_item_thr)
        CircleImageView img_item_thr;
        @BindView(R.id.img_item_for)
        CircleImageView img_item_for;

        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;
        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;
        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;

        private ItemClickListener itemListener;


        protected ActivityPicHolder() {
            super(null);

        }

        @Override
        public void onClick(View view) {
            if (itemListener != null) {
                final int position = getLayoutPosition();
                itemListener.onItemClick(view, position);
            }
        }
    }

    /**
     * Holder for type 0 rows. Like the potty, nap and medicine holders below, it only binds its
     * views and forwards whole-row taps; no bind method fills its fields.
     */
    static class ActivityListFoodHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;
        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.img_item_two)
        CircleImageView img_item_two;
        @BindView(R.id.img_item_thr)
        CircleImageView img_item_thr;
        @BindView(R.id.img_item_for)
        CircleImageView img_item_for;

        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        @BindView(R.id.ll_activity_list_item_child_avatar_container)
        LinearLayout llActivityListItemChildAvatarContainer;
        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;
        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;
        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;
        private WeakReference<Activity> activityRef;
        Activity activity;
        private ItemClickListener itemListener;


        /**
         * ButterKnife.bind must run before any bound field is read, which is why it directly
         * follows super.
         */
        public ActivityListFoodHolder(WeakReference<Activity> tempHolder, ItemClickListener itemListener, View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = tempHolder;
            // Takes one strong reference out of the weak one at creation; it is null if the
            // Activity had already been collected by then.
            this.activity = tempHolder.get();
            this.itemListener = itemListener;

            // The holder itself handles taps on the whole row and forwards them from onClick.
            itemView.setOnClickListener(this);

        }

        /**
         * Reports the position from the latest layout pass, which can differ from the adapter
         * position while adapter changes are still pending.
         */
        @Override
        public void onClick(View view) {
            if (itemListener != null) {
                final int position = getLayoutPosition();
                itemListener.onItemClick(view, position);
            }
        }
    }

    /**
     * Holder for type 2 rows; it has the same wiring as the food holder but binds no food text
     * view.
     */
    static class ActivityListPottyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.img_item_two)
        CircleImageView img_item_two;
        @BindView(R.id.img_item_thr)
        CircleImageView img_item_thr;
        @BindView(R.id.img_item_for)
        CircleImageView img_item_for;


        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        @BindView(R.id.ll_activity_list_item_child_avatar_container)
        LinearLayout llActivityListItemChildAvatarContainer;
        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;
        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;
        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;
        private WeakReference<Activity> activityRef;
        Activity activity;
        private ItemClickListener itemListener;


        public ActivityListPottyHolder(WeakReference<Activity> tempHolder, ItemClickListener itemListener, View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = tempHolder;
            this.activity = tempHolder.get();
            this.itemListener = itemListener;

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (itemListener != null) {
                final int position = getLayoutPosition();
                itemListener.onItemClick(view, position);
            }
        }
    }

    /**
     * Holder for type 1 rows, sharing its layout with the medicine holder; it also binds a quality
     * text view.
     */
    static class ActivityListNapHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.text_activity_list_item_quality)
        CustomerTextView text_activity_list_item_quality;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.img_item_two)
        CircleImageView img_item_two;
        @BindView(R.id.img_item_thr)
        CircleImageView img_item_thr;
        @BindView(R.id.img_item_for)
        CircleImageView img_item_for;


        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        @BindView(R.id.ll_activity_list_item_child_avatar_container)
        LinearLayout llActivityListItemChildAvatarContainer;
        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;
        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;
        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;
        private WeakReference<Activity> activityRef;
        Activity activity;
        private ItemClickListener itemListener;


        public ActivityListNapHolder(WeakReference<Activity> tempHolder, ItemClickListener itemListener, View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = tempHolder;
            this.activity = tempHolder.get();
            this.itemListener = itemListener;

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (itemListener != null) {
                final int position = getLayoutPosition();
                itemListener.onItemClick(view, position);
            }
        }
    }

    /**
     * Holder for type 3 rows; it uses the shared nap and medicine layout but binds no quality
     * view.
     */
    static class ActivityListMedicineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.img_item_two)
        CircleImageView img_item_two;
        @BindView(R.id.img_item_thr)
        CircleImageView img_item_thr;
        @BindView(R.id.img_item_for)
        CircleImageView img_item_for;


        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        @BindView(R.id.ll_activity_list_item_child_avatar_container)
        LinearLayout llActivityListItemChildAvatarContainer;
        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;
        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;
        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;
        private WeakReference<Activity> activityRef;
        Activity activity;
        private ItemClickListener itemListener;


        public ActivityListMedicineHolder(WeakReference<Activity> tempHolder, ItemClickListener itemListener, View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = tempHolder;
            this.activity = tempHolder.get();
            this.itemListener = itemListener;

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (itemListener != null) {
                final int position = getLayoutPosition();
                itemListener.onItemClick(view, position);
            }
        }
    }

    /**
     * Non-static, unlike the other holders, so its methods can read the adapter's listener fields
     * and call adapter helpers such as bindPhotos and getIconRes directly. It is the only holder
     * whose views are filled, through bindItem.
     */
    class ActivityClassListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;
        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        @BindView(R.id.ll_activity_list_item_photo_container_middle)
        LinearLayout llActivityListItemPhotoContainer_middle;
        @BindView(R.id.ll_activity_list_item_photo_container_bottom)
        LinearLayout llActivityListItemPhotoContainer_bottom;
        /**
         * Voice row; bindItem shows it for items whose first attachment ends in .aac, and
         * bindPhotos wires its click.
         */
        @BindView(R.id.rl_content_voice)
        RelativeLayout rl_content_voice;

        /**
         * Nested list of the latest comments; it gets a fresh layout manager and adapter on each
         * bind that needs them.
         */
        @BindView(R.id.rv_comments)
        RecyclerView rv_comments;
        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;
        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;
        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;
        @BindView(R.id.photo_four)
        RatioValueImageView photo_four;
        @BindView(R.id.photo_five)
        RatioValueImageView photo_five;
        @BindView(R.id.photo_six)
        RatioValueImageView photo_six;
        @BindView(R.id.photo_seven)
        RatioValueImageView photo_seven;
        @BindView(R.id.photo_eight)
        RatioValueImageView photo_eight;
        @BindView(R.id.photo_nine)
        RatioValueImageView photo_nine;
        @BindView(R.id.tv_pic_num)
        CustomerTextView tv_pic_num;

        /**
         * Play icons exist only for the three slots of the top row.
         */
        @BindView(R.id.img_video_play_one)
        ImageView img_video_play_one;
        @BindView(R.id.img_video_play_two)
        ImageView img_video_play_two;
        @BindView(R.id.img_video_play_three)
        ImageView img_video_play_three;

        @BindView(R.id.iv_more)
        ImageView iv_more;
        @BindView(R.id.iv_prise)
        ImageView iv_prise;
        @BindView(R.id.iv_comment)
        ImageView iv_comment;

        @BindView(R.id.text_record_tag)
        CustomerTextView text_record_tag;

        @BindView(R.id.relative_see_more)
        RelativeLayout relative_see_more;

        @BindView(R.id.tv_comment_count)
        TextView tv_comment_count;

        @BindView(R.id.relative_more)
        RelativeLayout relative_more;


        @BindView(R.id.iv_album_cover)
        ImageView iv_album_cover;
        @BindView(R.id.tv_album_name)
        CustomerTextView tv_album_name;
        @BindView(R.id.tv_theme_name)
        CustomerTextView tv_theme_name;
        @BindView(R.id.tv_album_count)
        CustomerTextView tv_album_count;
        @BindView(R.id.rl_album)
        RelativeLayout rl_album;

        @BindView(R.id.linear_praise)
        LinearLayout linear_praise;

        @BindView(R.id.text_private)
        CustomerTextView text_private;

        @BindView(R.id.flow_record)
        AutoFlowLayout flow_record;

        @BindView(R.id.tv_prise_count)
        TextView tv_prise_count;
        @BindView(R.id.tv_moment_comment_count)
        CustomerTextView tv_moment_comment_count;


        private ItemClickListener itemListener;
        /**
         * Replaced on every bind that has comments; a new adapter is built each time rather than
         * updated.
         */
        private TaskCommentsListAdapter commentAdapter;
        private WeakReference<Activity> activityRef;
        /**
         * Null when the weak reference was already cleared at holder creation.
         */
        Activity activity;

        /**
         * Created once per holder in the constructor and reused across binds. Its delete entry is
         * rebound in bindItem, so it always acts on the item bound last.
         */
        BasePopup popupWindow;
        /**
         * Filled by the popup's initViews. bindItem sets listeners on this view and on deleteView,
         * so it relies on initViews having run before the first bind.
         */
        private CustomerTextView renameView;
        private CustomerTextView deleteView;

        /**
         * The Activity is read once here. itemListener is the adapter's value at creation
         * time.
         */
        public ActivityClassListHolder(WeakReference<Activity> tempHolder, ItemClickListener itemListener, View itemView) {

            // ButterKnife.bind runs right after super so the bound fields exist before the click
            // and popup setup below.
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = tempHolder;
            this.activity = tempHolder.get();
            this.itemListener = itemListener;

            itemView.setOnClickListener(this);

            // The popup wraps popup_record_item at its content's natural size. initViews only
            // looks up the rename and delete entries; listeners for them are attached per bind.
            popupWindow = new BasePopup(itemView.getContext(), R.layout.popup_record_item, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) {
                @Override
                protected void initViews() {
                    View contentView = getContentView();
                    renameView = contentView.findViewById(R.id.tv_rename);
                    deleteView = contentView.findViewById(R.id.tv_delete);
                }

                @Override
                protected void initListeners() {

                }
            };
        }

        /**
         * Sends a DELETE for the record, so an id of 42 gives the path /api/photobatch/42/. The
         * start, error and finish hooks only defer to the base callback, so a failed request is
         * not reported to taskListener.
         */
        final void deleteRecord(int id) {
            HttpClient.delete(String.format("/api/photobatch/%1$d/", Integer.valueOf(id)), this, new HttpClient.ResponseCallback<Boolean>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onError(int code, String message, String body) {
                    super.onError(code, message, body);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                // Success is judged from the body: true only when the JSON object has a status
                // field whose integer value is 1. A missing field and a status of 0 both give
                // false, and a body that is not a JSON object makes Gson throw here.
                @Override
                public Boolean parseResponse(String jsonBody) {
                    JsonObject jsonObject = new JsonParser().parse(jsonBody).getAsJsonObject();
                    if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }

                // The row position is read when the answer arrives, not when delete was tapped, so
                // the reported position is the holder's position at that moment. taskListener is
                // also read only at this point.
                @Override
                public void onSuccess(Boolean success) {
                    if (success && taskListener != null) {
                        taskListener.onTaskChanged(new UploadState(true, getLayoutPosition()));
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (itemListener != null) {
                final int position = getLayoutPosition();
                itemListener.onItemClick(view, position);
            }
        }

        /**
         * Stores the row position on the view under its own tag key so the shared listener can
         * tell which row was tapped. With no listener set, nothing is attached and any listener
         * from an earlier bind stays on the view.
         */
        private void bindCommentClick(ImageView imageView, int pos) {
            if (commentClickListener != null) {
                imageView.setTag(R.id.tag_position_comment, pos);

                imageView.setOnClickListener(commentClickListener);
            }
        }


        /**
         * Same scheme for the see-more row, keyed by tag_position_more.
         */
        private void bindMoreClick(RelativeLayout imageView, int pos) {
            if (moreClickListener != null) {
                imageView.setTag(R.id.tag_position_more, pos);

                imageView.setOnClickListener(moreClickListener);
            }
        }

        /**
         * Same scheme keyed by tag_position_prise; when no praise listener is set, it only writes
         * a log line.
         */
        private void bindPriseClick(ImageView imageView, int pos) {
            if (priseClickListener != null) {
                imageView.setTag(R.id.tag_position_prise, pos);

                imageView.setOnClickListener(priseClickListener);
            } else {
                LogKt.logMessage("dev null");

            }
        }

        /**
         * Fills every view of the row from item and rewires its clicks. Because holders are
         * recycled, each view that some item might show is first put back to a default state.
         * Positions stored in view tags come from getLayoutPosition at bind time.
         */
        public void bindItem(MonentItem item) {


            Context context = itemView.getContext();
            final int type = item.getType();

            int iconRes = getIconRes(type);
            int titleRes = getTitleRes(type);


            if (item != null) {
                // Glide shows the default student image both while loading and when the avatar
                // load fails, so a missing or broken avatar still shows a picture; centerCrop
                // fills the view.
                Glide.with(context).asBitmap()
                        .load(item.getStudent_avatar())
                        .apply(new RequestOptions().centerCrop().placeholder(R.drawable.choice_students_default).error(R.drawable.choice_students_default))
                        .into(imgActivityListItemAvatar);
                textActivityListItemType.setText(item.getStudent_name());


            }

            // All nine photo slots, the three photo rows and the voice row start hidden on each
            // bind; the photo block below and bindPhotos then reveal only what this item needs.
            // Without this reset, a recycled row would keep the previous item's photos.
            photo_one.setVisibility(View.GONE);
            photo_two.setVisibility(View.GONE);
            photo_three.setVisibility(View.GONE);
            photo_four.setVisibility(View.GONE);
            photo_five.setVisibility(View.GONE);
            photo_six.setVisibility(View.GONE);
            photo_seven.setVisibility(View.GONE);
            photo_eight.setVisibility(View.GONE);
            photo_nine.setVisibility(View.GONE);
            llActivityListItemPhotoContainer.setVisibility(View.GONE);
            llActivityListItemPhotoContainer_middle.setVisibility(View.GONE);
            llActivityListItemPhotoContainer_bottom.setVisibility(View.GONE);
            rl_content_voice.setVisibility(View.GONE);


            // Tapping the comment count goes to textClickListener, with the position stored under
            // tag_tv_position.
            bindTextClick(tv_moment_comment_count, getLayoutPosition());


            // The text view collapses entirely when there is no text, so posts without text take
            // no vertical space.
            if (!TextUtils.isEmpty(item.getComments())) {
                extActivityListItemfood.setVisibility(View.VISIBLE);
                extActivityListItemfood.setText(item.getComments());

            } else {
                extActivityListItemfood.setVisibility(View.GONE);

            }


            if (item.getDate() != null) {
                // Turns a value shaped "yyyy-MM-ddTHH:mm:ssZ" into "yyyy-MM-dd HH:mm". The 'T'
                // becomes a space, the 'Z' is dropped, and the first 16 characters are kept. If
                // the date is shorter than 16 characters after the replacements, it is shown
                // whole.
                final String fullDate = item.getDate().replace("T", " ").replace("Z", "");
                final String dateStr = fullDate.substring(0, Math.min(16, fullDate.length()));
                textActivityListItemDate.setText(dateStr);
            }


            // A first attachment whose path ends in .aac marks a voice item, and the voice row is
            // shown instead of any photo rows. Otherwise the top row always shows, the middle row
            // from four attachments, and the bottom row from seven. For example, five photos show
            // the top and middle rows and leave the bottom hidden.
            if (item.getMonentPhotos().size() > 0) {
                if (!TextUtils.isEmpty(item.getMonentPhotos().get(0).getPhoto()) && item.getMonentPhotos().get(0).getPhoto().endsWith(".aac")) {
                    rl_content_voice.setVisibility(View.VISIBLE);

                } else {
                    // Only row visibility is set here; the slots inside these rows are revealed by
                    // bindPhotos.
                    llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                    if (item.getMonentPhotos().size() > 3) {
                        llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);

                    }
                    if (item.getMonentPhotos().size() > 6) {
                        llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);

                    }


                }

                // bindPhotos fills the slots and their clicks. It resets only the first three
                // slots itself and relies on the reset above for the rest.
                FamilyTaskDetailAdapter.this.bindPhotos(this, context, item.getMonentPhotos(), getLayoutPosition());

            } else {
                llActivityListItemPhotoContainer.setVisibility(View.GONE);
            }

            // Shows the full comment count, even when the list below shows only the latest
            // fifteen.
            if (item.getCommentList().size() > 0) {
                tv_moment_comment_count.setText(String.valueOf(item.getCommentList().size()));
            } else {
                tv_moment_comment_count.setText("0");
            }

            if (!TextUtils.isEmpty(item.getOwner_name())) {
                text_record_tag.setVisibility(View.GONE);
                text_record_tag.setText(item.getOwner_name());
            } else {
                text_record_tag.setVisibility(View.GONE);
            }

            //我分享的日志 或者 有编辑权限就显示弹窗
            if (item.getOwner_id() == GlobalData.currentUser.getUserId() || 1 == item.getCan_edit()) {
                relative_more.setVisibility(View.GONE);

                // Opens the holder's popup anchored to iv_more with offset 0; this listener is set
                // only when the owner id matches the current user or can_edit is 1.
                relative_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.showAtAnchor(iv_more, 0);
                    }
                });
            } else {
                relative_more.setVisibility(View.GONE);
            }

            // Rebound on every bind so the popup's delete entry captures this item's id rather
            // than an earlier one. The popup is dismissed right after the request is sent, before
            // the server answers.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteRecord(item.getId());
                    popupWindow.dismiss();
                }
            });

            renameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // An is_praised value of 0 shows the plain icon; any other value shows the pressed
            // one.
            if (item.getIs_praised() == 0) {
                iv_prise.setBackground(itemView.getResources().getDrawable(R.drawable.btn_good));

            } else {
                iv_prise.setBackground(itemView.getResources().getDrawable(R.drawable.btn_good_pre));

            }

            // With more than four praises, only the first four names are joined with '、' and the
            // total is passed to the format string, so six praises give 'n1、n2、n3、n4' and '6'.
            // With four or fewer, all names are joined with no count, so exactly four shows four
            // names and no total.
            if (item.getPraise_list() != null && item.getPraise_list().size() > 0) {
                linear_praise.setVisibility(View.VISIBLE);

                if (item.getPraise_list().size() > 4) {

                    // The separator goes after every name except the fourth, i == 3, so the joined
                    // text never ends with '、'.
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < 4; i++) {
                        if (i == 3) {
                            stringBuffer.append(item.getPraise_list().get(i).getName());

                        } else {
                            stringBuffer.append(item.getPraise_list().get(i).getName());
                            stringBuffer.append("、");
                        }
                    }

                    // The format string receives two arguments: the joined names and the total
                    // count as a string.
                    tv_prise_count.setText(String.format(itemView.getResources().getString(R.string.string_txt_praise_count), stringBuffer.toString(), String.valueOf(item.getPraise_list().size())));

                } else {
                    // The last name is detected by i + 1 == size; for three names that is i = 2,
                    // giving 'n1、n2、n3'.
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < item.getPraise_list().size(); i++) {
                        if (i + 1 == item.getPraise_list().size()) {
                            stringBuffer.append(item.getPraise_list().get(i).getName());
                        } else {
                            stringBuffer.append(item.getPraise_list().get(i).getName());
                            stringBuffer.append("、");
                        }
                    }
                    tv_prise_count.setText(stringBuffer.toString());

                }


            } else {
                linear_praise.setVisibility(View.GONE);
            }


            // These three clicks go to adapter-level listeners, and each view keeps this bind's
            // layout position in its tag.
            bindCommentClick(iv_comment, getLayoutPosition());
            bindPriseClick(iv_prise, getLayoutPosition());
            bindMoreClick(relative_see_more, getLayoutPosition());

            // A new vertical manager is set on every bind, replacing the one from this recycled
            // holder's previous bind.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);


            rv_comments.setLayoutManager(linearLayoutManager);

            if (item.getCommentList() != null && item.getCommentList().size() > 0) {
                rv_comments.setVisibility(View.VISIBLE);
                // With 20 comments, subList(5, 20) keeps indices 5 to 19, the last fifteen.
                // subList is a view onto the item's list, not a copy.
                if (item.getCommentList().size() > 15) {
                    //默认展示15条
                    commentAdapter = new TaskCommentsListAdapter(item.getCommentList().subList(item.getCommentList().size() - 15, item.getCommentList().size()));

                } else {
                    commentAdapter = new TaskCommentsListAdapter(item.getCommentList());

                }
                rv_comments.setAdapter(commentAdapter);
                commentAdapter.notifyDataSetChanged();
                // The nested adapter reports positions within the list it was given, so with 20
                // comments a tap on the first shown comment reports 0, not 5. The outer position
                // comes from getLayoutPosition at tap time.
                commentAdapter.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Read when the comment is tapped, so the adapter's current listener is
                        // used.
                        if (commentItemListener != null) {
                            commentItemListener.onCommentItemClick(getLayoutPosition(), position);
                        }
                    }
                });

            } else {
                rv_comments.setVisibility(View.GONE);
            }


            // The see-more row appears only when comments were cut to fifteen, and it shows the
            // full count followed by a fixed suffix.
            if (item.getCommentList().size() > 15) {
                relative_see_more.setVisibility(View.VISIBLE);
                tv_comment_count.setText(item.getCommentList().size() + "条评论");

            } else {
                relative_see_more.setVisibility(View.GONE);

            }

            if (item.isShared()) {

                if (item.getAdditional_status() == 1) {
                    text_private.setText("");

                } else {
                    text_private.setText("");

                }
            } else {
                text_private.setText("");

            }


            if (item.getAnswers() != null && item.getAnswers().getFrame_id() > 0) {
                flow_record.setVisibility(View.VISIBLE);

                List<String> tempModuleList = new ArrayList<>();
                for (String module : item.getAnswers().getModules()) {
                    tempModuleList.add(module);
                }
                flow_record.clearViews();

            } else {
                flow_record.setVisibility(View.GONE);

            }


            if (item.getAlbumInfo() != null && item.getAlbumInfo().getName() != null) {

                rl_album.setVisibility(View.GONE);

            } else {
                rl_album.setVisibility(View.GONE);

            }

        }

    }

    /**
     * Voice and photo clicks carry two tags: the row position under tag_position and the
     * attachment index under tag_index. One shared listener can then find both the item and which
     * attachment was tapped.
     */
    private void bindVoiceClick(RelativeLayout imageView, int pos, int index) {
        if (voiceClickListener != null) {
            imageView.setTag(R.id.tag_position, pos);
            imageView.setTag(R.id.tag_index, index);
            imageView.setOnClickListener(voiceClickListener);
        }
    }

    /**
     * Same two-tag scheme for photo slots; without a photo listener, the slot keeps whatever
     * listener it already had.
     */
    private void bindPhotoClick(ImageView imageView, int pos, int index) {
        if (photoClickListener != null) {
            imageView.setTag(R.id.tag_position, pos);
            imageView.setTag(R.id.tag_index, index);
            imageView.setOnClickListener(photoClickListener);
        }
    }

    /**
     * Adapter-level counterpart of the holder's single-tag helpers, used for the comment count.
     */
    private void bindTextClick(CustomerTextView imageView, int pos) {
        if (textClickListener != null) {
            imageView.setTag(R.id.tag_tv_position, pos);
            imageView.setOnClickListener(textClickListener);
        }
    }

    /**
     * Fills the photo slots for one class-list row from its attachment list. Slots 1 to 3 and the
     * play icons are reset here, while the other slots rely on bindItem's reset. Each visible slot
     * loads its thumbnail through getThumb, while video detection and the voice check read
     * getPhoto.
     */
    private void bindPhotos(final ActivityClassListHolder holder, Context context, List<MonentItem.MonentPhoto> photos, final int position) {

        holder.img_video_play_one.setVisibility(View.GONE);
        holder.img_video_play_two.setVisibility(View.GONE);
        holder.img_video_play_three.setVisibility(View.GONE);
        holder.photo_one.setVisibility(View.GONE);
        holder.photo_two.setVisibility(View.GONE);
        holder.photo_three.setVisibility(View.GONE);

        if (photos != null || photos.size() != 0) {
            // Counts above eight are clamped to nine, so twelve attachments fill slots 1 to 9 and
            // the rest are not shown. Sizes 0 to 9 each have their own case.
            final int size = photos.size() > 8 ? 9 : photos.size();

            switch (size) {
                case 0:
                    break;
                case 1:
                    // A lone .aac attachment wires the voice row with index 0 instead of a photo
                    // slot; bindItem has already made the voice row visible for it.
                    if (!TextUtils.isEmpty(photos.get(0).getPhoto()) && photos.get(0).getPhoto().endsWith(".aac")) {
                        bindVoiceClick(holder.rl_content_voice, position, 0);


                    } else {
                        holder.photo_one.setVisibility(View.VISIBLE);
                        // A play icon overlays the slot when the full file, not the thumbnail, is
                        // a video according to FileUtils.
                        if (FileUtils.isVideoFile(photos.get(0).getPhoto())) {
                            holder.img_video_play_one.setVisibility(View.VISIBLE);
                        }
                        // Glide loads the thumbnail as a bitmap into the slot, and a newer load
                        // into the same view replaces a pending one, which keeps recycled rows
                        // from showing an earlier item's image.
                        Glide.with(context).asBitmap()
                                .load(photos.get(0).getThumb())
                                .into(holder.photo_one);
                        bindPhotoClick(holder.photo_one, position, 0);

                    }


                    break;

                // Two and three attachments fill only the top row, one slot per attachment, each
                // with its own play check.
                case 2:
                    holder.photo_one.setVisibility(View.VISIBLE);
                    holder.photo_two.setVisibility(View.VISIBLE);

                    if (FileUtils.isVideoFile(photos.get(0).getPhoto())) {
                        holder.img_video_play_one.setVisibility(View.VISIBLE);
                    }
                    if (FileUtils.isVideoFile(photos.get(1).getPhoto())) {
                        holder.img_video_play_two.setVisibility(View.VISIBLE);
                    }


                    Glide.with(context).asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(holder.photo_one);

                    Glide.with(context).asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(holder.photo_two);
                    bindPhotoClick(holder.photo_one, position, 0);
                    bindPhotoClick(holder.photo_two, position, 1);

                    break;

                case 3:
                    holder.photo_one.setVisibility(View.VISIBLE);
                    holder.photo_two.setVisibility(View.VISIBLE);
                    holder.photo_three.setVisibility(View.VISIBLE);
                    if (FileUtils.isVideoFile(photos.get(0).getPhoto())) {
                        holder.img_video_play_one.setVisibility(View.VISIBLE);
                    }
                    if (FileUtils.isVideoFile(photos.get(1).getPhoto())) {
                        holder.img_video_play_two.setVisibility(View.VISIBLE);
                    }
                    if (FileUtils.isVideoFile(photos.get(2).getPhoto())) {
                        holder.img_video_play_three.setVisibility(View.VISIBLE);
                    }
                    Glide.with(context).asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(holder.photo_one);
                    Glide.with(context).asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(holder.photo_two);
                    Glide.with(context).asBitmap()
                            .load(photos.get(2).getThumb())
                            .into(holder.photo_three);
                    bindPhotoClick(holder.photo_one, position, 0);
                    bindPhotoClick(holder.photo_two, position, 1);
                    bindPhotoClick(holder.photo_three, position, 2);
                    break;

                // From four attachments on, the middle row is shown here too. The three play icons
                // all sit in the top row, so only the first three attachments can get one, and
                // cases 5 to 9 set none.
                case 4:
                    holder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    holder.photo_one.setVisibility(View.VISIBLE);
                    holder.photo_two.setVisibility(View.VISIBLE);
                    holder.photo_three.setVisibility(View.VISIBLE);
                    holder.photo_four.setVisibility(View.VISIBLE);

                    if (FileUtils.isVideoFile(photos.get(0).getPhoto())) {
                        holder.img_video_play_one.setVisibility(View.VISIBLE);
                    }
                    if (FileUtils.isVideoFile(photos.get(1).getPhoto())) {
                        holder.img_video_play_two.setVisibility(View.VISIBLE);
                    }
                    if (FileUtils.isVideoFile(photos.get(2).getPhoto())) {
                        holder.img_video_play_three.setVisibility(View.VISIBLE);
                    }


                    Glide.with(context).asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(holder.photo_one);
                    Glide.with(context).asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(holder.photo_two);
                    Glide.with(context).asBitmap()
                            .load(photos.get(2).getThumb())
                            .into(holder.photo_three);
                    Glide.with(context).asBitmap()
                            .load(photos.get(3).getThumb())
                            .into(holder.photo_four);


                    bindPhotoClick(holder.photo_one, position, 0);
                    bindPhotoClick(holder.photo_two, position, 1);
                    bindPhotoClick(holder.photo_three, position, 2);
                    bindPhotoClick(holder.photo_four, position, 3);

                    break;

                case 5:
                    holder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);

                    holder.photo_one.setVisibility(View.VISIBLE);
                    holder.photo_two.setVisibility(View.VISIBLE);
                    holder.photo_three.setVisibility(View.VISIBLE);
                    holder.photo_four.setVisibility(View.VISIBLE);
                    holder.photo_five.setVisibility(View.VISIBLE);

                    Glide.with(context).asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(holder.photo_one);
                    Glide.with(context).asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(holder.photo_two);
                    Glide.with(context).asBitmap()
                            .load(photos.get(2).getThumb())
                            .into(holder.photo_three);
                    Glide.with(context).asBitmap()
                            .load(photos.get(3).getThumb())
                            .into(holder.photo_four);
                    Glide.with(context).asBitmap()
                            .load(photos.get(4).getThumb())
                            .into(holder.photo_five);

                    bindPhotoClick(holder.photo_one, position, 0);
                    bindPhotoClick(holder.photo_two, position, 1);
                    bindPhotoClick(holder.photo_three, position, 2);
                    bindPhotoClick(holder.photo_four, position, 3);
                    bindPhotoClick(holder.photo_five, position, 4);
                    break;

                case 6:
                    holder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    holder.photo_one.setVisibility(View.VISIBLE);
                    holder.photo_two.setVisibility(View.VISIBLE);
                    holder.photo_three.setVisibility(View.VISIBLE);
                    holder.photo_four.setVisibility(View.VISIBLE);
                    holder.photo_five.setVisibility(View.VISIBLE);
                    holder.photo_six.setVisibility(View.VISIBLE);
                    Glide.with(context).asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(holder.photo_one);
                    Glide.with(context).asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(holder.photo_two);
                    Glide.with(context).asBitmap()
                            .load(photos.get(2).getThumb())
                            .into(holder.photo_three);
                    Glide.with(context).asBitmap()
                            .load(photos.get(3).getThumb())
                            .into(holder.photo_four);
                    Glide.with(context).asBitmap()
                            .load(photos.get(4).getThumb())
                            .into(holder.photo_five);
                    Glide.with(context).asBitmap()
                            .load(photos.get(5).getThumb())
                            .into(holder.photo_six);

                    bindPhotoClick(holder.photo_one, position, 0);
                    bindPhotoClick(holder.photo_two, position, 1);
                    bindPhotoClick(holder.photo_three, position, 2);
                    bindPhotoClick(holder.photo_four, position, 3);
                    bindPhotoClick(holder.photo_five, position, 4);
                    bindPhotoClick(holder.photo_six, position, 5);
                    break;

                case 7:
                    holder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    holder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                    holder.photo_one.setVisibility(View.VISIBLE);
                    holder.photo_two.setVisibility(View.VISIBLE);
                    holder.photo_three.setVisibility(View.VISIBLE);
                    holder.photo_four.setVisibility(View.VISIBLE);
                    holder.photo_five.setVisibility(View.VISIBLE);
                    holder.photo_six.setVisibility(View.VISIBLE);
                    holder.photo_seven.setVisibility(View.VISIBLE);
                    Glide.with(context).asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(holder.photo_one);
                    Glide.with(context).asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(holder.photo_two);
                    Glide.with(context).asBitmap()
                            .load(photos.get(2).getThumb())
                            .into(holder.photo_three);
                    Glide.with(context).asBitmap()
                            .load(photos.get(3).getThumb())
                            .into(holder.photo_four);
                    Glide.with(context).asBitmap()
                            .load(photos.get(4).getThumb())
                            .into(holder.photo_five);
                    Glide.with(context).asBitmap()
                            .load(photos.get(5).getThumb())
                            .into(holder.photo_six);
                    Glide.with(context).asBitmap()
                            .load(photos.get(6).getThumb())
                            .into(holder.photo_seven);

                    bindPhotoClick(holder.photo_one, position, 0);
                    bindPhotoClick(holder.photo_two, position, 1);
                    bindPhotoClick(holder.photo_three, position, 2);
                    bindPhotoClick(holder.photo_four, position, 3);
                    bindPhotoClick(holder.photo_five, position, 4);
                    bindPhotoClick(holder.photo_six, position, 5);
                    bindPhotoClick(holder.photo_seven, position, 6);

                    break;

                case 8:
                    holder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    holder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                    holder.photo_one.setVisibility(View.VISIBLE);
                    holder.photo_two.setVisibility(View.VISIBLE);
                    holder.photo_three.setVisibility(View.VISIBLE);
                    holder.photo_four.setVisibility(View.VISIBLE);
                    holder.photo_five.setVisibility(View.VISIBLE);
                    holder.photo_six.setVisibility(View.VISIBLE);
                    holder.photo_seven.setVisibility(View.VISIBLE);
                    holder.photo_eight.setVisibility(View.VISIBLE);
                    Glide.with(context).asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(holder.photo_one);
                    Glide.with(context).asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(holder.photo_two);
                    Glide.with(context).asBitmap()
                            .load(photos.get(2).getThumb())
                            .into(holder.photo_three);
                    Glide.with(context).asBitmap()
                            .load(photos.get(3).getThumb())
                            .into(holder.photo_four);
                    Glide.with(context).asBitmap()
                            .load(photos.get(4).getThumb())
                            .into(holder.photo_five);
                    Glide.with(context).asBitmap()
                            .load(photos.get(5).getThumb())
                            .into(holder.photo_six);
                    Glide.with(context).asBitmap()
                            .load(photos.get(6).getThumb())
                            .into(holder.photo_seven);
                    Glide.with(context).asBitmap()
                            .load(photos.get(7).getThumb())
                            .into(holder.photo_eight);

                    bindPhotoClick(holder.photo_one, position, 0);
                    bindPhotoClick(holder.photo_two, position, 1);
                    bindPhotoClick(holder.photo_three, position, 2);
                    bindPhotoClick(holder.photo_four, position, 3);
                    bindPhotoClick(holder.photo_five, position, 4);
                    bindPhotoClick(holder.photo_six, position, 5);
                    bindPhotoClick(holder.photo_seven, position, 6);
                    bindPhotoClick(holder.photo_eight, position, 7);
                    break;


                // Only the nine-attachment case loads through these options: full disk caching, a
                // placeholder while loading, and fitCenter scaling. Smaller counts load with
                // Glide's defaults.
                case 9:
                    holder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    holder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);

                    holder.photo_one.setVisibility(View.VISIBLE);
                    holder.photo_two.setVisibility(View.VISIBLE);
                    holder.photo_three.setVisibility(View.VISIBLE);
                    holder.photo_four.setVisibility(View.VISIBLE);
                    holder.photo_five.setVisibility(View.VISIBLE);
                    holder.photo_six.setVisibility(View.VISIBLE);
                    holder.photo_seven.setVisibility(View.VISIBLE);
                    holder.photo_eight.setVisibility(View.VISIBLE);
                    holder.photo_nine.setVisibility(View.VISIBLE);

                    RequestOptions mRequestOptions_call = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_placeholder)
                            .fitCenter();
                    Glide.with(context).asBitmap()
                            .load(photos.get(0).getThumb()).apply(mRequestOptions_call)

                            .into(holder.photo_one);
                    Glide.with(context).asBitmap()
                            .load(photos.get(1).getThumb()).apply(mRequestOptions_call)

                            .into(holder.photo_two);
                    Glide.with(context).asBitmap()
                            .load(photos.get(2).getThumb()).apply(mRequestOptions_call)

                            .into(holder.photo_three);
                    Glide.with(context).asBitmap()
                            .load(photos.get(3).getThumb()).apply(mRequestOptions_call)

                            .into(holder.photo_four);
                    Glide.with(context).asBitmap()
                            .load(photos.get(4).getThumb()).apply(mRequestOptions_call)

                            .into(holder.photo_five);
                    Glide.with(context).asBitmap()
                            .load(photos.get(5).getThumb()).apply(mRequestOptions_call)

                            .into(holder.photo_six);
                    Glide.with(context).asBitmap()
                            .load(photos.get(6).getThumb()).apply(mRequestOptions_call)

                            .into(holder.photo_seven);
                    Glide.with(context).asBitmap()
                            .load(photos.get(7).getThumb()).apply(mRequestOptions_call)

                            .into(holder.photo_eight);
                    Glide.with(context).asBitmap()
                            .load(photos.get(8).getThumb()).apply(mRequestOptions_call)

                            .into(holder.photo_nine);


                    bindPhotoClick(holder.photo_one, position, 0);
                    bindPhotoClick(holder.photo_two, position, 1);
                    bindPhotoClick(holder.photo_three, position, 2);
                    bindPhotoClick(holder.photo_four, position, 3);
                    bindPhotoClick(holder.photo_five, position, 4);
                    bindPhotoClick(holder.photo_six, position, 5);
                    bindPhotoClick(holder.photo_seven, position, 6);
                    bindPhotoClick(holder.photo_eight, position, 7);
                    bindPhotoClick(holder.photo_nine, position, 8);
                    break;


                default:
                    if (photos.size() <= 0) {
                        return;
                    }
                    holder.photo_one.setVisibility(View.VISIBLE);
                    holder.photo_two.setVisibility(View.VISIBLE);
                    holder.photo_three.setVisibility(View.VISIBLE);

                    if (FileUtils.isVideoFile(photos.get(0).getPhoto())) {
                        holder.img_video_play_one.setVisibility(View.VISIBLE);
                    }
                    if (FileUtils.isVideoFile(photos.get(1).getPhoto())) {
                        holder.img_video_play_two.setVisibility(View.VISIBLE);
                    }
                    if (FileUtils.isVideoFile(photos.get(2).getPhoto())) {
                        holder.img_video_play_three.setVisibility(View.VISIBLE);
                    }

                    Glide.with(context).asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(holder.photo_one);
                    Glide.with(context).asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(holder.photo_two);
                    Glide.with(context).asBitmap()
                            .load(photos.get(2).getThumb())
                            .into(holder.photo_three);

                    bindPhotoClick(holder.photo_one, position, 0);
                    bindPhotoClick(holder.photo_two, position, 1);
                    bindPhotoClick(holder.photo_three, position, 2);

                    break;
            }
        }
    }


    /**
     * Stored as moreClickListener and attached to the see-more row at each bind under
     * tag_position_more.
     */
    public void setRelativeSeeMoreListener(View.OnClickListener listener) {
        this.moreClickListener = listener;

    }

    /**
     * Takes effect on rows bound after the call, like the other bind-time listeners.
     */
    public void setTextClickListener(View.OnClickListener listener) {
        this.textClickListener = listener;

    }

    public void setUnusedListener(View.OnClickListener listener) {
    }

    public void setUnusedType(Class type) {
    }

    /**
     * Listener for the comment icon; the icon carries the row position under tag_position_comment.
     */
    public void setCommentListener(View.OnClickListener listener) {
        this.commentClickListener = listener;

    }

    /**
     * Read at tap time, so it applies at once to rows already shown.
     */
    public void setCommentItemListener(OnCommentItemClickListener commentItemListener) {
        this.commentItemListener = commentItemListener;

    }

    /**
     * Receives UploadState(true, position) after the server confirms a delete.
     */
    public void setTaskListener(OnTaskChangeListener taskListener) {
        this.taskListener = taskListener;

    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;

    }

    /**
     * Attached to each filled photo slot during bindPhotos.
     */
    public void setPhotoClickListener(View.OnClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;

    }

    /**
     * Attached to the praise icon; while it is null, binding only logs.
     */
    public void setPriseClickListener(View.OnClickListener photoClickListener) {
        this.priseClickListener = photoClickListener;

    }

    /**
     * Attached to the voice row only for a single .aac attachment.
     */
    public void setVoiceClickListener(View.OnClickListener photoClickListener) {
        this.voiceClickListener = photoClickListener;

    }

    /**
     * itemPostion is the outer row's layout position. commentPosition is the index within the
     * comments actually shown, which for more than fifteen comments is offset from the full list.
     */
    public interface OnCommentItemClickListener {

        void onCommentItemClick(int itemPostion, int commentPosition);
    }


    /**
     * Called from the delete success path with the flag set to true and the row position.
     */
    public interface OnTaskChangeListener {
        void onTaskChanged(UploadState item);
    }

}
