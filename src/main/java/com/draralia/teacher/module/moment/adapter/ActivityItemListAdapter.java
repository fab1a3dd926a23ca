/*
 * Feeds a RecyclerView timeline of moment records and supplies day headers to a sticky-header
 * decoration. getItemViewType returns each record's own type. onCreateViewHolder turns that type
 * into one of seven holder classes, and onBindViewHolder dispatches on the holder class. It fills
 * text and then calls per-type helpers that show up to three photo slots and up to four avatar
 * slots. getHeaderId and onBindHeaderViewHolder both read the record's date string, so rows of one
 * calendar day share a header. The shared state is the items list, the optional student roster for
 * avatars, and the item and photo click listeners, which take effect only for holders created or
 * rows bound after they are set.
 */
package com.draralia.teacher.module.moment.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.model.ActivityItem;
import com.draralia.teacher.model.DailyReportModel;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.observation.ObservationRsp;
import com.draralia.teacher.module.observation.adapter.StudyTourStudentAdapter;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.imageview.RatioValueImageView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.draralia.teacher.util.TimeUtils;
/**
 * Implementing StickyRecyclerHeadersAdapter with ActivityListHeaderHolder as its header type means
 * the sticky-header decoration calls getHeaderId, onCreateHeaderViewHolder and
 * onBindHeaderViewHolder alongside the usual RecyclerView callbacks. Both kinds of callback index
 * the same items list, so a header position and a row position always refer to the same record.
 */
public class ActivityItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<ActivityItemListAdapter.ActivityListHeaderHolder> {

    /**
     * This is the caller's own list, stored by reference and never copied. getItemCount,
     * getItemViewType, getItem and both header callbacks read it directly, so records the caller
     * adds or removes are seen on the next layout pass once the adapter is notified. Each position
     * is used as a plain index into this list.
     */
    private ArrayList<MonentItem> items;
    /**
     * This field is static, so every instance of this adapter shares one listener.
     * setItemClickListener writes it, and onCreateViewHolder passes its current value to each new
     * holder. The holder keeps that value in its own field from then on.
     */
    public static ItemClickListener itemClickListener;
    // 照片点击监听
    private View.OnClickListener photoClickListener;
    /**
     * The Activity is held weakly so the adapter does not keep it alive. Every holder receives
     * this same reference and resolves it once in its constructor. Only
     * ActivityListNewMedicineHolder reads the resolved Activity afterwards, to build its student
     * grid layout manager.
     */
    private WeakReference<Activity> activityRef;
    /**
     * This roster is used by the bind*Avatars helpers to turn student ids on a record into
     * avatars. It is also read by onBindHeaderViewHolder, which shows the report link only when
     * the roster holds exactly one student. An empty roster makes the avatar helpers fall back to
     * the avatar URLs carried inside each record. The constructor replaces this initial empty list
     * with its argument.
     */
    private ArrayList<Student> students = new ArrayList<Student>();

    /**
     * The constructor stores the record list and the roster exactly as given and wraps the
     * Activity in a WeakReference. Nothing is bound here; views are created and filled only when
     * the RecyclerView calls onCreateViewHolder and onBindViewHolder.
     */
    public ActivityItemListAdapter(ArrayList<MonentItem> list, Activity activity, ArrayList<Student> students) {
        items = list;
        this.activityRef = new WeakReference<>(activity);
        this.students = students;


    }

    /**
     * This is the bounds-checked lookup used by both header callbacks. Any position outside 0 to
     * size minus one returns null instead of throwing. For example, position 5 on a five-item
     * list, or position -1, yields null, which the callers treat as "no date".
     */
    private String getDateAt(int position) {
        if (position > items.size() - 1 || position < 0) {
            return null;
        }
        return items.get(position).getDate();
    }

    /**
     * This is the unchecked lookup used throughout onBindViewHolder. Unlike getDateAt, an
     * out-of-range position throws IndexOutOfBoundsException from the list itself.
     */
    public MonentItem getItem(int position) {
        return items.get(position);
    }

    /**
     * This fills the day header for the row at this position. A date longer than ten characters is
     * cut to its first ten, the yyyy-MM-dd part, and only then is the report link evaluated. A
     * date of ten characters or fewer is shown whole, and the link keeps whatever visibility the
     * recycled header view already had.
     */
    @Override
    public void onBindHeaderViewHolder(ActivityListHeaderHolder activityListHeaderHolder, int position) {
        String dateStr = getDateAt(position);
        // A null date means getDateAt saw an out-of-range position. In that case the header view
        // is left exactly as it was.
        if (dateStr == null) {
            return;
        }
        if (dateStr.length() > 10) {
            // The report link can only appear when the roster holds exactly one student. With an
            // empty roster or with several students, the else branch below hides it
            // unconditionally.
            if (students.size() == 1) {
                // sign starts true and becomes false as soon as any record of the same day has
                // type 0, 1 or 2. These are the types onCreateViewHolder binds as food, nap and
                // potty rows. The link is shown only when such a record exists. The scan walks the
                // whole list, not just rows next to this header.
                boolean sign = true;
                for (MonentItem monentItem : items) {
                    // Matching uses contains on the yyyy-MM-dd prefix, so a record counts for this
                    // day whatever its time part. For example, every record whose date starts with
                    // the same ten characters matches, whether its time is in the morning or the
                    // evening.
                    if (monentItem.getDate().contains(dateStr.substring(0, 10))) {
                        if (monentItem.getType() == 2 || monentItem.getType() == 1 || monentItem.getType() == 0) {
                            sign = false;
                            break;
                        }

                    }
                }
                if (sign) {
                    activityListHeaderHolder.child_report.setVisibility(View.GONE);
                } else {
                    activityListHeaderHolder.child_report.setVisibility(View.VISIBLE);
                }
            } else {
                activityListHeaderHolder.child_report.setVisibility(View.GONE);
            }
            // The header text is the same ten-character day prefix that getHeaderId turns into the
            // numeric id, so the text and the grouping agree for T-separated and space-separated
            // dates.
            activityListHeaderHolder.textHeader.setText(dateStr.substring(0, 10));
        } else {
            activityListHeaderHolder.textHeader.setText(dateStr);
        }
    }

    /**
     * This inflates the header layout without attaching it to the parent, leaving the
     * sticky-header decoration to measure and draw it. Every header uses this one holder type.
     */
    @Override
    public ActivityListHeaderHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return new ActivityListHeaderHolder(LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.layout_activity_list_header, viewGroup, false));
    }

    /**
     * This writes the shared static listener. Holders copy the listener when onCreateViewHolder
     * builds them, so a listener set after holders already exist reaches only holders created
     * afterwards.
     */
    public void setItemClickListener(ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Both setPhotoTag methods attach this listener to a photo view only if it is non-null when
     * the row binds, so it has to be set before rows are bound. Each attached view carries
     * R.id.tag_position and R.id.tag_index tags naming the row and the photo index.
     */
    public void setPhotoClickListener(View.OnClickListener clickListener) {
        this.photoClickListener = clickListener;
    }

    /**
     * This swaps the roster reference used by later header and avatar binds. Rows already on
     * screen keep their current avatars and report-link state until they are bound again.
     */
    public void setStudents(ArrayList<Student> students) {
        this.students = students;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of throwing, so the adapter can be attached
        // before data arrives.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * 根据doc type定义item layout
     */
    @Override
    public int getItemViewType(int position) {
        // The raw record type is used as the view type. onCreateViewHolder maps 0, 1, 2, 3, 4 and
        // 6 to dedicated holders. Any other value, including 5, falls through to
        // ActivityListHolder.
        return items.get(position).getType();
    }

    /**
     * This turns the record's day into a numeric header id, so rows of the same day compare equal.
     * A date shaped yyyy-MM-ddTHH:mm:ss has 'T' at index 10. It is cut to yyyy-MM-dd, and once the
     * dashes are removed it parses to the eight-digit number yyyyMMdd. Later days give larger ids.
     */
    @Override
    public long getHeaderId(int i) {
        String date = getDateAt(i);

        // A null or empty date gives id 0. This includes out-of-range positions, since getDateAt
        // returns null for them.
        if (TextUtils.isEmpty(date)) {
            return 0;
        } else {
            // Only a 'T' or a space at index 10 triggers the cut. Any other string longer than ten
            // characters keeps its full text. Long.parseLong then throws NumberFormatException if
            // anything other than digits remains after the dashes are removed. A plain yyyy-MM-dd
            // string parses directly.
            if (date.length() > 10 && (date.toCharArray()[10] == 'T' || date.toCharArray()[10] == ' ')) {
                date = date.substring(0, 10);
            }
            return Long.parseLong(date.replace("-", ""));
        }
    }

    /**
     * This dispatches on the concrete holder class that onCreateViewHolder built for the row's
     * type. The plain holders follow one pattern: set icon and title from the type, reset avatar
     * and photo slots to GONE, and fill the type-specific text. They then call the matching
     * bind*Photos and bind*Avatars helpers, which only switch slots back on. The type 6 holder
     * binds itself through its own bind method.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ActivityListFoodHolder) {
            ActivityListFoodHolder vh = (ActivityListFoodHolder) viewHolder;
            // The context is taken from the row view, so string lookups and image loads use the
            // same context as the view that displays them.
            Context context = vh.itemView.getContext();
            MonentItem item = getItem(position);
            int monentType = item.getType();
            // The icon and title both come from the record type through getTypeIcon and
            // getTypeTitle. Both fall back to the food resources for types they do not map.
            int imgResId = getTypeIcon(monentType);
            int titleId = getTypeTitle(monentType);
            vh.imgActivityListItemAvatar.setImageResource(imgResId);
            vh.textActivityListItemType.setText(titleId);

            // Records with create_type 1 have the creator's name appended in parentheses after the
            // title. For example, a title T with creator name N becomes "T  (N)", with two spaces
            // before the parenthesis.
            if (item.getCreate_type() == 1) {
                vh.textActivityListItemType.setText(vh.textActivityListItemType.getText() + "  (" + item.getCreate_by_name() + ")");
            }
            // A recycled holder may still show views from another record, so every slot is reset
            // here first. The four avatar views and three photo views start GONE, and the helpers
            // called at the end show only the ones they fill.
            vh.textActivityListItemDesc.setVisibility(View.VISIBLE);
            vh.extActivityListItemfood.setVisibility(View.VISIBLE);
            vh.extActivityListItemfoodOption.setVisibility(View.VISIBLE);
            vh.img_item_one.setVisibility(View.GONE);
            vh.img_item_thr.setVisibility(View.GONE);
            vh.img_item_two.setVisibility(View.GONE);
            vh.img_item_for.setVisibility(View.GONE);
            vh.photo_one.setVisibility(View.GONE);
            vh.photo_two.setVisibility(View.GONE);
            vh.photo_three.setVisibility(View.GONE);
            // Characters 11 to 15 of a yyyy-MM-ddTHH:mm... date are the HH:mm time shown on the
            // row. A date shorter than sixteen characters makes substring throw
            // StringIndexOutOfBoundsException.
            vh.textActivityListItemDate.setText(item.getDate().substring(11, 16));

            // Notes are shown only when non-null. A null note hides the description view, while an
            // empty string keeps it visible with no text.
            if (item.getNots() != null) {
                vh.textActivityListItemDesc.setVisibility(View.VISIBLE);
                vh.textActivityListItemDesc.setText(item.getNots());
            } else {
                vh.textActivityListItemDesc.setVisibility(View.GONE);
            }

            vh.extActivityListItemfood.setVisibility(View.VISIBLE);
            // Amount type 0 picks a portion label from foodAmount, where 0 means all, 1 most, 2
            // some and 3 none, each prefixed by the food label and a colon. Any other foodAmount
            // sets no text, so the recycled view keeps its previous value.
            if (item.getAmountType() == 0) {
                switch (item.getFoodAmount()) {
                    case 0:
                        vh.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_all));
                        break;
                    case 1:
                        vh.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_most));
                        break;
                    case 2:
                        vh.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_some));
                        break;
                    case 3:
                        vh.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_none));
                        break;
                }
            } else {
                // Any non-zero amount type shows the bottle label and the bottle amount up to its
                // first dot. For example, "120.00" becomes "120 ml". The amount string has to
                // contain a dot, because indexOf returns -1 otherwise and substring then throws.
                vh.extActivityListItemfood.setText(context.getString(R.string.txt_infant_food_single_choice_bottle) + ":" + item.getBottleAmount().substring(0, item.getBottleAmount().indexOf(".")) + " ml");
            }
            // Each meal case builds "Label:" followed by every meal item name and a comma, then
            // cuts at the last comma. With items A and B, "Label:A,B," becomes "Label:A,B". With
            // no items the text stays "Label:". A meal type outside 0 to 5 sets no text at all.
            StringBuffer stringBuffer = new StringBuffer();
            switch (item.getMealType()) {
                case 0:
                    stringBuffer.append(context.getString(R.string.txt_infant_food_type_breakfast));
                    stringBuffer.append(":");
                    // A null or empty meal list adds no names. contains(",") below is then false,
                    // and the bare label with its colon is shown.
                    if (item.getMealItemList() != null && item.getMealItemList().size() > 0) {
                        for (ActivityItem.MealItem activeItemNot : item.getMealItemList()) {
                            stringBuffer.append(activeItemNot.getName() + ",");
                        }
                    }
                    if (stringBuffer.toString().contains(",")) {
                        // lastIndexOf finds the comma added after the final name, so only that
                        // trailing separator is dropped and the commas between names remain.
                        vh.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0, stringBuffer.lastIndexOf(",")));
                    } else {
                        vh.extActivityListItemfoodOption.setText(stringBuffer.toString());
                    }
                    break;
                // Meal type 1 uses the morning-snack label with the same name-joining and
                // trailing-comma trim as breakfast.
                case 1:
                    stringBuffer.append(context.getString(R.string.txt_infant_food_type_am_snack));
                    stringBuffer.append(":");
                    if (item.getMealItemList() != null && item.getMealItemList().size() > 0) {
                        for (ActivityItem.MealItem activeItemNot : item.getMealItemList()) {
                            stringBuffer.append(activeItemNot.getName() + ",");
                        }
                    }
                    if (stringBuffer.toString().contains(",")) {
                        vh.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0, stringBuffer.lastIndexOf(",")));
                    } else {
                        vh.extActivityListItemfoodOption.setText(stringBuffer.toString());

                    }
                    break;
                // Meal type 2 uses the lunch label with the same joining and trim.
                case 2:
                    stringBuffer.append(context.getString(R.string.txt_infant_food_type_lunch));
                    stringBuffer.append(":");
                    if (item.getMealItemList() != null && item.getMealItemList().size() > 0) {
                        for (ActivityItem.MealItem activeItemNot : item.getMealItemList()) {
                            stringBuffer.append(activeItemNot.getName() + ",");
                        }
                    }
                    if (stringBuffer.toString().contains(",")) {
                        vh.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0, stringBuffer.lastIndexOf(",")));
                    } else {
                        vh.extActivityListItemfoodOption.setText(stringBuffer.toString());

                    }
                    break;
                // Meal type 3 uses the afternoon-snack label with the same joining and trim.
                case 3:
                    stringBuffer.append(context.getString(R.string.txt_infant_food_type_pm_snack));
                    stringBuffer.append(":");
                    if (item.getMealItemList() != null && item.getMealItemList().size() > 0) {
                        for (ActivityItem.MealItem activeItemNot : item.getMealItemList()) {
                            stringBuffer.append(activeItemNot.getName() + ",");
                        }
                    }
                    if (stringBuffer.toString().contains(",")) {
                        vh.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0, stringBuffer.lastIndexOf(",")));
                    } else {
                        vh.extActivityListItemfoodOption.setText(stringBuffer.toString());

                    }
                    break;
                // Meal type 4 uses the dinner label with the same joining and trim.
                case 4:
                    stringBuffer.append(context.getString(R.string.txt_infant_food_type_dinner));
                    stringBuffer.append(":");
                    if (item.getMealItemList() != null && item.getMealItemList().size() > 0) {
                        for (ActivityItem.MealItem activeItemNot : item.getMealItemList()) {
                            stringBuffer.append(activeItemNot.getName() + ",");
                        }
                    }
                    if (stringBuffer.toString().contains(",")) {
                        vh.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0, stringBuffer.lastIndexOf(",")));
                    } else {
                        vh.extActivityListItemfoodOption.setText(stringBuffer.toString());

                    }
                    break;
                // Meal type 5 uses the generic meal label with the same joining and trim.
                case 5:
                    stringBuffer.append(context.getString(R.string.str_meal));
                    stringBuffer.append(":");
                    if (item.getMealItemList() != null && item.getMealItemList().size() > 0) {
                        for (ActivityItem.MealItem activeItemNot : item.getMealItemList()) {
                            stringBuffer.append(activeItemNot.getName() + ",");
                        }
                    }
                    if (stringBuffer.toString().contains(",")) {
                        vh.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0, stringBuffer.lastIndexOf(",")));
                    } else {
                        vh.extActivityListItemfoodOption.setText(stringBuffer.toString());
                    }
                    break;
            }
            // An empty photo list hides the whole photo container. Otherwise bindFoodPhotos shows
            // up to three thumbnails, each tagged with this row position.
            if (item.getMonentPhotos().size() > 0) {
                vh.llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                bindFoodPhotos(vh, context, item.getMonentPhotos(), position);
            } else {
                vh.llActivityListItemPhotoContainer.setVisibility(View.GONE);
            }
            // Avatars are bound last, after the reset above has hidden all four avatar slots. Any
            // slot the helper does not fill stays hidden.
            bindFoodAvatars(vh, context, item.getStudentInfo());
        } else if (viewHolder instanceof DefineActivityListFoodHolder) {
            // Type 4 rows show a summary of name:value lines in place of a meal. Their title text
            // comes from a global value rather than from the type title.
            DefineActivityListFoodHolder vh = (DefineActivityListFoodHolder) viewHolder;
            Context context = vh.itemView.getContext();
            MonentItem item = getItem(position);
            int monentType = item.getType();
            int imgResId = getTypeIcon(monentType);
            getTypeTitle(monentType);
            vh.imgActivityListItemAvatar.setImageResource(imgResId);
            // The title shows whatever GlobalData.searchKeyword holds at bind time, so it follows
            // that shared value rather than anything stored on the record.
            vh.textActivityListItemType.setText(GlobalData.searchKeyword);
            vh.textActivityListItemDate.setText(item.getDate().substring(11, 16));
            vh.textActivityListItemDesc.setVisibility(View.VISIBLE);
            vh.extActivityListItemfood.setVisibility(View.VISIBLE);
            vh.img_item_one.setVisibility(View.GONE);
            vh.img_item_thr.setVisibility(View.GONE);
            vh.img_item_two.setVisibility(View.GONE);
            vh.img_item_for.setVisibility(View.GONE);
            vh.photo_one.setVisibility(View.GONE);
            vh.photo_two.setVisibility(View.GONE);
            vh.photo_three.setVisibility(View.GONE);

            if (item.getNots() != null) {
                vh.textActivityListItemDesc.setVisibility(View.VISIBLE);
                vh.textActivityListItemDesc.setText(item.getNots());
            } else {
                vh.textActivityListItemDesc.setVisibility(View.GONE);
            }

            vh.extActivityListItemfood.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer();
            // Each DailyReportModel becomes one "name:values" line, with a newline between lines
            // and none after the last. For example, two entries give "A:1", a newline, then "B:2".
            // A null or empty list leaves the view showing an empty string.
            if (item.getJsonDatas() != null && item.getJsonDatas().size() > 0) {
                for (int i = 0; i < item.getJsonDatas().size(); i++) {
                    DailyReportModel dailyReportModel = item.getJsonDatas().get(i);
                    stringBuffer.append(dailyReportModel.getName());
                    stringBuffer.append(":");
                    stringBuffer.append(dailyReportModel.getValues());
                    if (i != item.getJsonDatas().size() - 1) {
                        stringBuffer.append("\n");
                    }
                }
            }
            vh.extActivityListItemfood.setText(stringBuffer.toString());


            // Photos are handled as in the food row, but through bindDefinePhotos, which takes
            // this holder type.
            if (item.getMonentPhotos().size() > 0) {
                vh.llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                bindDefinePhotos(vh, context, item.getMonentPhotos(), position);
            } else {
                vh.llActivityListItemPhotoContainer.setVisibility(View.GONE);
            }
            // Avatars follow the same roster-or-record rules as the food row.
            bindDefineAvatars(vh, context, item.getStudentInfo());
        } else if (viewHolder instanceof ActivityListNapHolder) {
            // Nap rows show a start-to-end time range and an optional sleep-quality line in place
            // of food text.
            ActivityListNapHolder vh = (ActivityListNapHolder) viewHolder;
            Context context = vh.itemView.getContext();
            MonentItem item = getItem(position);
            int monentType = item.getType();
            int imgResId = getTypeIcon(monentType);
            int titleId = getTypeTitle(monentType);
            vh.imgActivityListItemAvatar.setImageResource(imgResId);
            vh.textActivityListItemType.setText(titleId);
            // As in food rows, create_type 1 appends the creator's name in parentheses after the
            // title.
            if (item.getCreate_type() == 1) {
                vh.textActivityListItemType.setText(vh.textActivityListItemType.getText() + "  (" + item.getCreate_by_name() + ")");
            }
            vh.textActivityListItemDesc.setVisibility(View.VISIBLE);
            vh.img_item_one.setVisibility(View.GONE);
            vh.img_item_thr.setVisibility(View.GONE);
            vh.img_item_two.setVisibility(View.GONE);
            vh.img_item_for.setVisibility(View.GONE);
            vh.photo_one.setVisibility(View.GONE);
            vh.photo_two.setVisibility(View.GONE);
            vh.photo_three.setVisibility(View.GONE);
            // Removing 'T' shifts the time so that it starts at index 10. For
            // yyyy-MM-ddTHH:mm:ss+zz, the substring from 10 to 15 is HH:mm. The '+' removal
            // happens after index 15 and does not move the time.
            String startTime = item.getDate().replace("T", "").replace("+", "").substring(10, 15);
            String endTime = null;
            // An end time is used only if it has at least fifteen characters before the same
            // stripping. Otherwise the range is written as "HH:mm - ( )" for a nap with no
            // recorded end.
            if (item.getEndTime() != null && item.getEndTime().length() >= 15) {
                endTime = item.getEndTime().replace("T", "").replace("+", "").substring(10, 15);
            }
            if (endTime != null) {
                vh.textActivityListItemDate.setText(startTime + " - " + endTime);
            } else {
                vh.textActivityListItemDate.setText(startTime + " - " + "( )");
            }

            // Tag 0, 1 and 2 map to the adequate, normal and inadequate sleep-quality labels, each
            // appended to the quality prefix. Any other tag hides the quality line.
            if (item.getTag() == 0) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality));
                stringBuffer.append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality_adequate));
                vh.text_activity_list_item_quality.setVisibility(View.VISIBLE);
                vh.text_activity_list_item_quality.setText(stringBuffer.toString());
            } else if (item.getTag() == 1) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality));
                stringBuffer.append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality_normal));
                vh.text_activity_list_item_quality.setVisibility(View.VISIBLE);
                vh.text_activity_list_item_quality.setText(stringBuffer.toString());
            } else if (item.getTag() == 2) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality));
                stringBuffer.append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality_inadequate));
                vh.text_activity_list_item_quality.setVisibility(View.VISIBLE);
                vh.text_activity_list_item_quality.setText(stringBuffer.toString());
            } else {
                vh.text_activity_list_item_quality.setVisibility(View.GONE);
            }
            // Notes follow the same rule as the food row: non-null shows them, null hides the
            // view.
            if (item.getNots() != null) {
                vh.textActivityListItemDesc.setVisibility(View.VISIBLE);
                vh.textActivityListItemDesc.setText(item.getNots());
            } else {
                vh.textActivityListItemDesc.setVisibility(View.GONE);
            }

            // Photo slots are filled by bindNapPhotos when the record has any photos; otherwise
            // the container is hidden.
            if (item.getMonentPhotos().size() > 0) {
                vh.llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                bindNapPhotos(vh, context, item.getMonentPhotos(), position);
            } else {
                vh.llActivityListItemPhotoContainer.setVisibility(View.GONE);
            }
            // Nap avatars are bound by bindNapAvatars, the only avatar helper that treats an empty
            // avatar URL like a null one.
            bindNapAvatars(vh, context, item.getStudentInfo());

        } else if (viewHolder instanceof ActivityListPottyHolder) {
            // Potty rows summarise the entry as a heading plus the labels of its codes, written
            // into the option text view.
            ActivityListPottyHolder vh = (ActivityListPottyHolder) viewHolder;
            Context context = vh.itemView.getContext();
            MonentItem item = getItem(position);
            int monentType = item.getType();
            int imgResId = getTypeIcon(monentType);
            int titleId = getTypeTitle(monentType);
            vh.imgActivityListItemAvatar.setImageResource(imgResId);
            vh.textActivityListItemType.setText(titleId);
            // As in food rows, create_type 1 appends the creator's name in parentheses after the
            // title.
            if (item.getCreate_type() == 1) {
                vh.textActivityListItemType.setText(vh.textActivityListItemType.getText() + "  (" + item.getCreate_by_name() + ")");
            }
            vh.textActivityListItemDesc.setVisibility(View.VISIBLE);
            vh.extActivityListItemfoodOption.setVisibility(View.VISIBLE);
            vh.img_item_one.setVisibility(View.GONE);
            vh.img_item_thr.setVisibility(View.GONE);
            vh.img_item_two.setVisibility(View.GONE);
            vh.img_item_for.setVisibility(View.GONE);
            vh.photo_one.setVisibility(View.GONE);
            vh.photo_two.setVisibility(View.GONE);
            vh.photo_three.setVisibility(View.GONE);
            // The time is HH:mm from characters 11 to 15 of the record date.
            vh.textActivityListItemDate.setText(item.getDate().substring(11, 16));
            if (item.getNots() != null) {
                vh.textActivityListItemDesc.setVisibility(View.VISIBLE);
                vh.textActivityListItemDesc.setText(item.getNots());
            } else {
                vh.textActivityListItemDesc.setVisibility(View.GONE);
            }
            // The potty type picks the heading, then each code in the stub list adds its label and
            // a comma. Codes that mean nothing under that heading are skipped. Diaper uses 0 wet,
            // 1 BM and 2 dry. Potty uses 3 pee, 1 BM and 4 accident. Accident uses 3 pee and 1 BM.
            StringBuffer stringBuffer = new StringBuffer();
            switch (item.getPottyType()) {
                case 0:
                    stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_diaper));
                    stringBuffer.append(":");
                    // Each Integer code is unboxed for the comparisons. For example, codes [0, 1]
                    // under the diaper heading append the wet and BM labels, each followed by a
                    // comma.
                    for (Integer integer : item.getPottyStubList()) {
                        if (integer == 0) {
                            stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                            stringBuffer.append(",");
                        } else if (integer == 1) {
                            stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                            stringBuffer.append(",");
                        } else if (integer == 2) {
                            stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                            stringBuffer.append(",");
                        }
                    }
                    break;
                case 1:
                    stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty));
                    stringBuffer.append(":");
                    // The potty heading shares code 1 for BM with the diaper heading but uses 3
                    // and 4 for its other labels.
                    for (Integer integer : item.getPottyStubList()) {
                        if (integer == 3) {
                            stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            stringBuffer.append(",");
                        } else if (integer == 1) {
                            stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            stringBuffer.append(",");
                        } else if (integer == 4) {
                            stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_accident));
                            stringBuffer.append(",");
                        }
                    }
                    break;
                case 2:
                    stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_accident));
                    stringBuffer.append(":");
                    // The accident heading accepts only codes 3 and 1, so a code 4 here adds
                    // nothing.
                    for (Integer integer : item.getPottyStubList()) {
                        if (integer == 3) {
                            stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            stringBuffer.append(",");
                        } else if (integer == 1) {
                            stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            stringBuffer.append(",");
                        }
                    }
                    break;
            }
            // This drops the trailing comma after the last label. A potty type outside 0 to 2
            // leaves the buffer empty, which clears the text.
            if (stringBuffer.toString().contains(",")) {
                vh.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0, stringBuffer.lastIndexOf(",")));

            } else {
                vh.extActivityListItemfoodOption.setText(stringBuffer.toString());
            }

            // Photo slots are filled through bindPottyPhotos when the record has any photos.
            if (item.getMonentPhotos().size() > 0) {
                vh.llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                bindPottyPhotos(vh, context, item.getMonentPhotos(), position);
            } else {
                vh.llActivityListItemPhotoContainer.setVisibility(View.GONE);
            }
            // Potty avatars use the same roster-or-record rules as the other rows.
            bindPottyAvatars(vh, context, item.getStudentInfo());

        } else if (viewHolder instanceof ActivityListNewMedicineHolder) {
            // Type 6 rows carry their own bind method. Their layout holds a nine-photo grid and
            // either an observation section or a medication section.
            ActivityListNewMedicineHolder vh = (ActivityListNewMedicineHolder) viewHolder;
            vh.bind(getItem(position));
        } else if (viewHolder instanceof ActivityListMedicineHolder) {
            // Medicine rows show only time, notes, photos and avatars. Unlike food, nap and potty
            // rows, they add no creator suffix to the title.
            ActivityListMedicineHolder vh = (ActivityListMedicineHolder) viewHolder;
            Context context = vh.itemView.getContext();
            MonentItem item = getItem(position);
            int monentType = item.getType();
            int imgResId = getTypeIcon(monentType);
            int titleId = getTypeTitle(monentType);
            vh.imgActivityListItemAvatar.setImageResource(imgResId);
            vh.textActivityListItemType.setText(titleId);

            vh.textActivityListItemDesc.setVisibility(View.VISIBLE);
            vh.img_item_one.setVisibility(View.GONE);
            vh.img_item_thr.setVisibility(View.GONE);
            vh.img_item_two.setVisibility(View.GONE);
            vh.img_item_for.setVisibility(View.GONE);
            vh.photo_one.setVisibility(View.GONE);
            vh.photo_two.setVisibility(View.GONE);
            vh.photo_three.setVisibility(View.GONE);
            // The time is HH:mm from characters 11 to 15, taken straight from the stored date
            // without conversion.
            vh.textActivityListItemDate.setText(item.getDate().substring(11, 16));
            if (item.getNots() != null) {
                vh.textActivityListItemDesc.setVisibility(View.VISIBLE);
                vh.textActivityListItemDesc.setText(item.getNots());
            } else {
                vh.textActivityListItemDesc.setVisibility(View.GONE);
            }

            // Photos go through bindMedicinePhotos with the same up-to-three layout.
            if (item.getMonentPhotos().size() > 0) {
                vh.llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                bindMedicinePhotos(vh, context, item.getMonentPhotos(), position);
            } else {
                vh.llActivityListItemPhotoContainer.setVisibility(View.GONE);
            }
            // Avatars go through bindMedicineAvatars.
            bindMedicineAvatars(vh, context, item.getStudentInfo());
        } else if (viewHolder instanceof ActivityListHolder) {
            // This is the fallback row for every type without its own holder. It shows the
            // caption, HTML comments, the time with the owner name, a comment count, up to three
            // photos with video marks, and a center tag.
            ActivityListHolder vh = (ActivityListHolder) viewHolder;
            Context context = vh.itemView.getContext();
            MonentItem item = getItem(position);
            int monentType = item.getType();
            int imgResId = getTypeIcon(monentType);
            int titleId = getTypeTitle(monentType);
            vh.imgActivityListItemAvatar.setImageResource(imgResId);
            vh.textActivityListItemType.setText(titleId);
            vh.textActivityListItemDesc.setVisibility(View.VISIBLE);
            vh.extActivityListItemfood.setVisibility(View.VISIBLE);
            vh.extActivityListItemfoodOption.setVisibility(View.VISIBLE);
            // setTextIsSelectable also makes these views focusable and long-clickable, which the
            // long-press copy handlers below depend on.
            vh.textActivityListItemDesc.setTextIsSelectable(true);
            vh.extActivityListItemfood.setTextIsSelectable(true);
            vh.extActivityListItemfoodOption.setTextIsSelectable(true);

            vh.img_item_one.setVisibility(View.GONE);
            vh.img_item_thr.setVisibility(View.GONE);
            vh.img_item_two.setVisibility(View.GONE);
            vh.img_item_for.setVisibility(View.GONE);
            vh.photo_one.setVisibility(View.GONE);
            vh.photo_two.setVisibility(View.GONE);
            vh.photo_three.setVisibility(View.GONE);
            // For these rows the description view ends up hidden even though it was shown just
            // above. The caption fills the food view and the comments fill the option view.
            vh.textActivityListItemDesc.setVisibility(View.GONE);
            vh.extActivityListItemfood.setText(item.getCaption());

            // Comments are parsed as HTML so markup renders as styled text. A parsing exception is
            // printed and the view keeps its previous text. Null or empty comments clear the view.
            if (!TextUtils.isEmpty(item.getComments())) {
                try {
                    ((ActivityListHolder) viewHolder).extActivityListItemfoodOption.setText(Html.fromHtml(item.getComments()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                vh.extActivityListItemfoodOption.setText("");
            }

            ((ActivityListHolder) viewHolder).extActivityListItemfood.setOnLongClickListener(new View.OnLongClickListener() {
                // A long press on the caption is forwarded to the comments view, so pressing
                // either text copies the comments. Returning true consumes the press on the
                // caption.
                @Override
                public boolean onLongClick(View v) {
                    ((ActivityListHolder) viewHolder).extActivityListItemfoodOption.performLongClick();
                    return true;
                }
            });

            ((ActivityListHolder) viewHolder).extActivityListItemfoodOption.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // This copies the comments view's current text, as plain text labelled "msg",
                    // to the system clipboard when the clipboard service is available.
                    if (v instanceof TextView) {
                        TextView textView = (TextView) v;
                        //获取内容
                        String Msg = textView.getText().toString();
                        android.content.ClipboardManager cm = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cm != null) {
                            android.content.ClipData mClipData = android.content.ClipData.newPlainText("msg", Msg);
                            // 将ClipData内容放到系统剪贴板里。
                            cm.setPrimaryClip(mClipData);
                        }
                    }
                    // Returning false leaves the long press unconsumed, so the view's own
                    // long-press handling, such as starting text selection, still runs after the
                    // copy.
                    return false;
                }
            });

            // When present, the owner name follows the HH:mm time after a bar, as in "HH:mm |
            // Owner". Without an owner only the time is shown.
            if (TextUtils.isEmpty(item.getOwner_name())) {
                vh.textActivityListItemDate.setText(item.getDate().substring(11, 16));
            } else {
                vh.textActivityListItemDate.setText(item.getDate().substring(11, 16) + " | " + item.getOwner_name());
            }

            // The comment count is formatted into the moment_comment string with the list size.
            // For example, three comments pass 3 to the format. An empty comment list hides the
            // label.
            if (item.getCommentList().isEmpty()) {
                vh.text_all_comment.setVisibility(View.GONE);
            } else {
                vh.text_all_comment.setVisibility(View.VISIBLE);
                vh.text_all_comment.setText(String.format(context.getResources().getString(R.string.moment_comment), item.getCommentList().size()));
            }
            // Photos go through bindActivityPhotos, which also marks videos with play icons.
            if (item.getMonentPhotos().size() > 0) {
                vh.llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                bindActivityPhotos(vh, context, item.getMonentPhotos(), position);
            } else {
                vh.llActivityListItemPhotoContainer.setVisibility(View.GONE);
            }
            // The center tag uses center_name_other under a Chinese locale and center_name_en
            // otherwise. An empty name for the chosen locale hides the tag, with no fallback to
            // the other name.
            if (NetworkUtils.isChineseLocale(context)) {
                if (!TextUtils.isEmpty(item.getCenter_name_other())) {
                    vh.text_record_tag.setVisibility(View.VISIBLE);
                    vh.text_record_tag.setText(item.getCenter_name_other());
                } else {
                    vh.text_record_tag.setVisibility(View.GONE);

                }
            } else {
                if (!TextUtils.isEmpty(item.getCenter_name_en())) {
                    vh.text_record_tag.setVisibility(View.VISIBLE);
                    vh.text_record_tag.setText(item.getCenter_name_en());
                } else {
                    vh.text_record_tag.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * This maps the view type to a holder class and layout: 0 food, 1 nap, 2 potty, 3 medicine, 4
     * define, 6 new medicine. Every other type gets ActivityListHolder. Nap and medicine share one
     * layout, as do food and the fallback. Each holder receives the weak Activity reference and
     * the static click listener as they are at creation time.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new ActivityListFoodHolder(activityRef, itemClickListener, LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.recycler_item_activity_item, viewGroup, false));
        }
        if (viewType == 2) {
            return new ActivityListPottyHolder(activityRef, itemClickListener, LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.recycler_item_activity_potty_item, viewGroup, false));
        }
        if (viewType == 1) {
            return new ActivityListNapHolder(activityRef, itemClickListener, LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.recycler_item_activity_nap_medicine_item, viewGroup, false));
        }
        if (viewType == 3) {
            return new ActivityListMedicineHolder(activityRef, itemClickListener, LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.recycler_item_activity_nap_medicine_item, viewGroup, false));
        }
        // Type 6 uses its own layout with the nine-photo grid and the student grid.
        if (viewType == 6) {
            return new ActivityListNewMedicineHolder(activityRef, itemClickListener, LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.item_activity_new_medicine, viewGroup, false));
        }
        if (viewType == 4) {
            return new DefineActivityListFoodHolder(activityRef, itemClickListener, LayoutInflater
                    .from(viewGroup.getContext())
                    .inflate(R.layout.recycler_item_activity_item_define, viewGroup, false));
        }
        // The fallback reuses the food row layout, so ButterKnife binds ActivityListHolder's extra
        // ids, such as the play icons and the record tag, from that same layout.
        return new ActivityListHolder(activityRef, itemClickListener, LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.recycler_item_activity_item, viewGroup, false));
    }

    /**
     * This holds the header's date text and report-link container. ButterKnife fills both fields
     * from the inflated header view in the constructor.
     */
    static class ActivityListHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_activity_list_header_date)
        TextView textHeader;

        @BindView(R.id.child_report)
        LinearLayout child_report;

        public ActivityListHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views for a food row, bound by id through ButterKnife. Slots img_item_one, two, thr and for,
     * and photos one to three, recur under the same names in the other holders, so each bind
     * helper can work through them the same way.
     */
    static class ActivityListFoodHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;

        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;

        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;

        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;

        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;

        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;

        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;

        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.img_item_thr)
        CircleImageView img_item_thr;

        @BindView(R.id.img_item_two)
        CircleImageView img_item_two;
        @BindView(R.id.img_item_for)
        CircleImageView img_item_for;

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;

        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;
        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;

        @BindView(R.id.ll_activity_list_item_child_avatar_container)
        LinearLayout llActivityListItemChildAvatarContainer;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        /**
         * The listener is captured once at construction, so later changes to the adapter's static
         * listener do not reach this holder.
         */
        private ItemClickListener itemClickListener;
        private WeakReference<Activity> activityRef;
        /**
         * The Activity is resolved from the weak reference at construction, so it is null if the
         * Activity was already gone by then.
         */
        Activity activity;


        /**
         * The constructor binds the views, stores the listener and makes the whole row clickable
         * through onClick.
         */
        public ActivityListFoodHolder(WeakReference<Activity> activityRef, ItemClickListener itemClickListener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        /**
         * A click reports the holder's current layout position to the captured listener. With no
         * listener, the click is ignored.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = this.getLayoutPosition();
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    static class ActivityPicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;

        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;

        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;

        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;

        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;

        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;

        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;

        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.img_item_thr)
        CircleImageView img_item_thr;

        @BindView(R.id.img_item_two)
        CircleImageView img_item_two;
        @BindView(R.id.img_item_for)
        CircleImageView img_item_for;

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;

        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;
        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;

        @BindView(R.id.ll_activity_list_item_child_avatar_container)
        LinearLayout llActivityListItemChildAvatarContainer;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        private ItemClickListener itemClickListener;


        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = this.getLayoutPosition();
                itemClickListener.onItemClick(v, position);
            }
        }

        protected ActivityPicHolder() {
            super(null);
        }
    }

    /**
     * This has the same slots as the food holder, but they are declared as plain TextView to match
     * the define layout. It is bound only for type 4 rows.
     */
    static class DefineActivityListFoodHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;

        @BindView(R.id.text_activity_list_item_type)
        TextView textActivityListItemType;

        @BindView(R.id.text_activity_list_item_desc)
        TextView textActivityListItemDesc;

        @BindView(R.id.text_activity_list_item_time)
        TextView textActivityListItemTime;

        @BindView(R.id.text_activity_list_item_date)
        TextView textActivityListItemDate;

        @BindView(R.id.text_activity_list_item_food)
        TextView extActivityListItemfood;

        @BindView(R.id.text_activity_list_item_food_option)
        TextView extActivityListItemfoodOption;

        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.img_item_thr)
        CircleImageView img_item_thr;

        @BindView(R.id.img_item_two)
        CircleImageView img_item_two;
        @BindView(R.id.img_item_for)
        CircleImageView img_item_for;

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;

        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;
        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;

        @BindView(R.id.ll_activity_list_item_child_avatar_container)
        LinearLayout llActivityListItemChildAvatarContainer;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        /**
         * The listener is captured at construction, like in the food holder.
         */
        private ItemClickListener itemClickListener;
        private WeakReference<Activity> activityRef;
        Activity activity;


        /**
         * The constructor binds the views and makes the row clickable, routing clicks to onClick.
         */
        public DefineActivityListFoodHolder(WeakReference<Activity> activityRef, ItemClickListener itemClickListener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        /**
         * A click reports the layout position to the captured listener when one exists.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = this.getLayoutPosition();
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Nap and medicine rows share one layout. This holder adds the sleep-quality line and has no
     * food views.
     */
    static class ActivityListNapHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;

        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;

        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;

        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;

        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;

        /**
         * The sleep-quality line is shown only for record tags 0, 1 and 2.
         */
        @BindView(R.id.text_activity_list_item_quality)
        CustomerTextView text_activity_list_item_quality;

        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.img_item_thr)
        CircleImageView img_item_thr;

        @BindView(R.id.img_item_two)
        CircleImageView img_item_two;
        @BindView(R.id.img_item_for)
        CircleImageView img_item_for;

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;

        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;
        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;

        @BindView(R.id.ll_activity_list_item_child_avatar_container)
        LinearLayout llActivityListItemChildAvatarContainer;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        private ItemClickListener itemClickListener;
        private WeakReference<Activity> activityRef;
        Activity activity;


        /**
         * The constructor binds the views and routes row clicks to onClick.
         */
        public ActivityListNapHolder(WeakReference<Activity> activityRef, ItemClickListener itemClickListener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        /**
         * A click reports the layout position to the captured listener when one exists.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = this.getLayoutPosition();
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Potty rows use only the option text for the diaper or potty summary, so this holder does not
     * bind the food view.
     */
    static class ActivityListPottyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;

        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;

        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;

        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;

        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;

        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;


        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.img_item_thr)
        CircleImageView img_item_thr;

        @BindView(R.id.img_item_two)
        CircleImageView img_item_two;
        @BindView(R.id.img_item_for)
        CircleImageView img_item_for;

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;

        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;
        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;

        @BindView(R.id.ll_activity_list_item_child_avatar_container)
        LinearLayout llActivityListItemChildAvatarContainer;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        private ItemClickListener itemClickListener;
        private WeakReference<Activity> activityRef;
        Activity activity;


        /**
         * The constructor binds the views and routes row clicks to onClick.
         */
        public ActivityListPottyHolder(WeakReference<Activity> activityRef, ItemClickListener itemClickListener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        /**
         * A click reports the layout position to the captured listener when one exists.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = this.getLayoutPosition();
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * This binds the shared nap/medicine layout but leaves out the quality line, so medicine rows
     * never touch that view.
     */
    static class ActivityListMedicineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;

        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;

        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;

        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;

        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;

        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.img_item_thr)
        CircleImageView img_item_thr;

        @BindView(R.id.img_item_two)
        CircleImageView img_item_two;
        @BindView(R.id.img_item_for)
        CircleImageView img_item_for;

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;

        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;
        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;

        @BindView(R.id.ll_activity_list_item_child_avatar_container)
        LinearLayout llActivityListItemChildAvatarContainer;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        private ItemClickListener itemClickListener;
        private WeakReference<Activity> activityRef;
        Activity activity;


        /**
         * The constructor binds the views and routes row clicks to onClick.
         */
        public ActivityListMedicineHolder(WeakReference<Activity> activityRef, ItemClickListener itemClickListener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        /**
         * A click reports the layout position to the captured listener when one exists.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = this.getLayoutPosition();
                itemClickListener.onItemClick(v, position);
            }
        }
    }


    /**
     * This class is not static, so its setPhotoTag can read the adapter's photoClickListener.
     * Medication records bind child, verification, teacher-note and administered fields.
     * Observation records bind a student grid. Both kinds share a three-by-three photo grid.
     */
    class ActivityListNewMedicineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;

        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;


        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;

        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;

        @BindView(R.id.tv_child_name)
        TextView tv_child_name;

        @BindView(R.id.tv_verified)
        TextView tv_verified;

        @BindView(R.id.tv_teacher_note)
        TextView tv_teacher_note;

        @BindView(R.id.tv_administered)
        TextView tv_administered;

        @BindView(R.id.ll_hide)
        TextView ll_hide;
        @BindView(R.id.img_arrow_right)
        ImageView img_arrow_right;
        /**
         * The grid of observation students gets a new adapter and layout manager on every bind.
         */
        @BindView(R.id.rv_student)
        RecyclerView rvStudent;
        @BindView(R.id.ll_student)
        RelativeLayout ll_student;
        /**
         * This is the fold/unfold toggle for the student grid. Its current text decides which way
         * the next click goes.
         */
        @BindView(R.id.tv_student_open)
        TextView tvStudentOpen;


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

        /**
         * The photo grid has three rows: this top row holds photos one to three, the middle row
         * four to six, and the bottom row seven to nine.
         */
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout ll_activity_list_item_photo_container;

        @BindView(R.id.ll_activity_list_item_photo_container_middle)
        LinearLayout llActivityListItemPhotoContainer_middle;

        @BindView(R.id.ll_activity_list_item_photo_container_bottom)
        LinearLayout llActivityListItemPhotoContainer_bottom;

        /**
         * The total-photo label is shown only when a record has nine or more photos.
         */
        @BindView(R.id.tv_pic_num)
        CustomerTextView tv_pic_num;

        /**
         * The approval mark is used only by observation records and is hidden for medication
         * records.
         */
        @BindView(R.id.observation_approval)
        TextView observation_approval;

        @BindView(R.id.linear_verified)
        LinearLayout linear_verified;

        @BindView(R.id.linear_teacher_note)
        LinearLayout linear_teacher_note;


        @BindView(R.id.linear_adminstered)
        LinearLayout linear_adminstered;


        private ItemClickListener itemClickListener;
        private WeakReference<Activity> activityRef;
        Activity activity;

        /**
         * The constructor binds the views, resolves the Activity used later for the grid layout
         * manager, and routes row clicks to onClick.
         */
        public ActivityListNewMedicineHolder(WeakReference<Activity> activityRef, ItemClickListener itemClickListener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);

        }

        /**
         * Tags work as in the adapter's setPhotoTag, reached through the outer instance. With no
         * photo listener, the view keeps whatever tags and listener it already had.
         */
        private void setPhotoTag(ImageView v, int position, int photoIndex) {
            if (photoClickListener != null) {
                v.setTag(R.id.tag_position, position);
                v.setTag(R.id.tag_index, photoIndex);
                v.setOnClickListener(photoClickListener);
            }
        }

        /**
         * This draws either an observation record or a medication record, then the photo grid
         * shared by both. Each branch sets the visibility of every view the other branch changes,
         * because a recycled holder can switch between the two kinds.
         */
        public void bind(MonentItem item) {

            // observation 记录：status 为 2 时显示审批标记
            if (item.getObservationType() == 62) {
                // The approval mark is set back to GONE for any other status, so a recycled row
                // does not keep a mark from a previous record.
                if (item.getStatus() == 2) {
                    observation_approval.setVisibility(View.VISIBLE);
                } else {
                    observation_approval.setVisibility(View.GONE);
                }

                // Observation rows hide the child avatar and name, use the observation logo, and
                // color the title orange.
                img_item_one.setVisibility(View.GONE);
                tv_child_name.setVisibility(View.GONE);
                imgActivityListItemAvatar.setBackgroundResource(R.drawable.observation_logo);
                textActivityListItemType.setText(itemView.getResources().getString(R.string.text_record));
                textActivityListItemType.setTextColor(Color.parseColor("#ff8f39"));

                // The time is HH:mm from characters 11 to 15, followed by the viewer label and the
                // owner name. It is written only when the date is non-empty.
                if (!TextUtils.isEmpty(item.getDate()))
                    textActivityListItemDate.setText(item.getDate().substring(11, 16) + "   " + itemView.getResources().getString(R.string.observation_viewer) + item.getOwner_name());

                // The medication-only lines are hidden so a recycled medication row does not show
                // through.
                linear_verified.setVisibility(View.GONE);
                ll_hide.setVisibility(View.GONE);
                linear_teacher_note.setVisibility(View.GONE);
                tv_administered.setVisibility(View.GONE);

                // The student grid and the arrow are shown for observation records only.
                ll_student.setVisibility(View.VISIBLE);
                img_arrow_right.setVisibility(View.VISIBLE);

                if (item != null) {
                    // The grid starts with at most the first five students, and the toggle appears
                    // only when the record has more than five. For example, seven students show
                    // five plus the toggle, which reads the unfold text.
                    final List<ObservationRsp.ResultsBean.StudentsBean> StudentsBeans = new ArrayList<>();
                    tvStudentOpen.setVisibility(View.GONE);
                    tvStudentOpen.setText(itemView.getResources().getString(R.string.txt_activity_unfold));
                    if (item.getObservationStudents() != null) {
                        for (int i = 0; i < item.getObservationStudents().size(); i++) {
                            StudentsBeans.add(item.getObservationStudents().get(i));
                            // Filling stops at five, so the collapsed grid is exactly one row of
                            // the five-column layout.
                            if (StudentsBeans.size() == 5) {
                                if (item.getObservationStudents().size() > 5) {
                                    tvStudentOpen.setVisibility(View.VISIBLE);
                                }
                                break;
                            }
                        }
                    }
                    StudyTourStudentAdapter studyTourStudentAdapter = new StudyTourStudentAdapter(StudentsBeans);
                    // The layout has five columns with vertical scrolling turned off, so the grid
                    // does not scroll on its own inside the outer list.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 5) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;//禁止滑动
                        }
                    };
                    rvStudent.setLayoutManager(gridLayoutManager);
                    rvStudent.setAdapter(studyTourStudentAdapter);
                    // The click handler clears and refills the same StudentsBeans list the grid
                    // adapter was built with, then notifies that adapter. If the toggle reads the
                    // unfold text, all students are shown and the toggle switches to fold.
                    // Otherwise the grid goes back to the first five and the toggle to unfold.
                    tvStudentOpen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudentsBeans.clear();
                            // The trimmed visible text is compared against the unfold string, so
                            // the label text itself stores the fold state.
                            if (tvStudentOpen.getText().toString().trim().equals(itemView.getResources().getString(R.string.txt_activity_unfold))) {
                                if (item.getObservationStudents() != null) {
                                    for (int i = 0; i < item.getObservationStudents().size(); i++) {
                                        StudentsBeans.add(item.getObservationStudents().get(i));
                                    }
                                }
                                tvStudentOpen.setText(itemView.getResources().getString(R.string.txt_activity_fold));
                            } else {
                                // Collapsing repeats the first-five fill used at bind time.
                                if (item.getObservationStudents() != null) {
                                    for (int i = 0; i < item.getObservationStudents().size(); i++) {
                                        StudentsBeans.add(item.getObservationStudents().get(i));
                                        if (StudentsBeans.size() == 5) {
                                            if (item.getObservationStudents().size() > 5) {
                                                tvStudentOpen.setVisibility(View.VISIBLE);
                                            }
                                            break;
                                        }
                                    }
                                }
                                tvStudentOpen.setText(itemView.getResources().getString(R.string.txt_activity_unfold));
                            }
                            studyTourStudentAdapter.notifyDataSetChanged();

                        }
                    });
                }
            } else {
                /**
                 * 初始化药物记录界面
                 */
                ll_student.setVisibility(View.GONE);
                // Medication rows hide the student grid, the arrow and the approval mark. They
                // show the child avatar, name, verification and administered fields that the
                // observation branch hid.
                linear_verified.setVisibility(View.VISIBLE);
                ll_hide.setVisibility(View.VISIBLE);
                img_arrow_right.setVisibility(View.GONE);

                observation_approval.setVisibility(View.GONE);
                img_item_one.setVisibility(View.VISIBLE);
                tv_child_name.setVisibility(View.VISIBLE);
                tv_administered.setVisibility(View.VISIBLE);
                imgActivityListItemAvatar.setBackgroundResource(R.drawable.ic_infant_medicine_round);
                textActivityListItemType.setText(itemView.getResources().getString(R.string.text_medicine_apply));
                textActivityListItemType.setTextColor(Color.parseColor("#232323"));

                // The child name, verification text and administered teacher are written only when
                // non-empty. An empty value leaves the recycled view's previous text in place.
                if (!TextUtils.isEmpty(item.getChild_name())) {
                    tv_child_name.setText(item.getChild_name());
                }
                if (!TextUtils.isEmpty(item.getVerified_medication_record())) {
                    tv_verified.setText(item.getVerified_medication_record());
                }
                // The teacher note is the one optional field that hides its whole line when empty.
                if (!TextUtils.isEmpty(item.getTeacher_note())) {
                    linear_teacher_note.setVisibility(View.VISIBLE);
                    tv_teacher_note.setText(item.getTeacher_note());
                } else {
                    linear_teacher_note.setVisibility(View.GONE);
                }

                // The child avatar loads through ImageLoader with icon_avatar as both placeholder
                // and error image. It is loaded only when a URL exists.
                if (!TextUtils.isEmpty(item.getChild_avatar())) {
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getChild_avatar(), img_item_one, R.drawable.icon_avatar, R.drawable.icon_avatar);
                }
                if (!TextUtils.isEmpty(item.getDate())) {
                    // The UTC date is put into yyyy-MM-dd HH:mm:ss form by replacing 'T' with a
                    // space and dropping 'Z'. TimeUtils.utcToLocal converts it to local time, and
                    // it is cut to HH:mm at 11 to 16. The observation branch shows the stored time
                    // without this conversion.
                    String date = TimeUtils.utcToLocal(item.getDate().replace("T", " ").replace("Z", ""));
                    textActivityListItemDate.setText(date.substring(11, 16));
                }
                if (!TextUtils.isEmpty(item.getAdministered_teacher())) {
                    tv_administered.setText(item.getAdministered_teacher());
                }
            }
            // The photo grid depends on the count. 0 hides all rows; 1 to 3 use the top row; 4 to
            // 6 add the middle row; 7 to 9 add the bottom row. More than nine shows the first nine
            // with a total label. Each case shows a full row first and then hides its unused
            // slots, so recycled rows come out right.
            tv_pic_num.setVisibility(View.GONE);
            switch (item.getMonentPhotos().size()) {
                case 0:
                    ll_activity_list_item_photo_container.setVisibility(View.GONE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.GONE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.GONE);
                    break;
                case 1:
                    // All three top slots are made visible before the two unused ones are hidden
                    // below.
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.GONE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.GONE);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);

                    // Tags use getLayoutPosition, the holder's current position, whereas the
                    // adapter's helpers receive the position from onBindViewHolder.
                    setPhotoTag(photo_one, getLayoutPosition(), 0);
                    photo_three.setVisibility(View.GONE);
                    photo_two.setVisibility(View.GONE);
                    break;
                // With two photos, slots one and two are filled and slot three is hidden after the
                // row is shown.
                case 2:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.GONE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.GONE);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    setPhotoTag(photo_one, getLayoutPosition(), 0);
                    setPhotoTag(photo_two, getLayoutPosition(), 1);
                    photo_three.setVisibility(View.GONE);

                    break;
                // Three photos fill the top row exactly, and no slot is hidden.
                case 3:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.GONE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.GONE);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(2).getThumb(), photo_three,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    setPhotoTag(photo_one, getLayoutPosition(), 0);
                    setPhotoTag(photo_two, getLayoutPosition(), 1);
                    setPhotoTag(photo_three, getLayoutPosition(), 2);
                    break;
                // With four photos the top row is full, the middle row shows photo four, and
                // photos five and six are hidden.
                case 4:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    photo_four.setVisibility(View.VISIBLE);
                    photo_five.setVisibility(View.VISIBLE);
                    photo_six.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.GONE);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(2).getThumb(), photo_three,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(3).getThumb(), photo_four,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    setPhotoTag(photo_one, getLayoutPosition(), 0);
                    setPhotoTag(photo_two, getLayoutPosition(), 1);
                    setPhotoTag(photo_three, getLayoutPosition(), 2);
                    setPhotoTag(photo_four, getLayoutPosition(), 3);
                    photo_six.setVisibility(View.GONE);
                    photo_five.setVisibility(View.GONE);
                    break;
                // With five photos the middle row shows four and five, and only photo six is
                // hidden.
                case 5:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    photo_four.setVisibility(View.VISIBLE);
                    photo_five.setVisibility(View.VISIBLE);
                    photo_six.setVisibility(View.VISIBLE);

                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.GONE);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(2).getThumb(), photo_three,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(3).getThumb(), photo_four,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(4).getThumb(), photo_five,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);

                    setPhotoTag(photo_one, getLayoutPosition(), 0);
                    setPhotoTag(photo_two, getLayoutPosition(), 1);
                    setPhotoTag(photo_three, getLayoutPosition(), 2);
                    setPhotoTag(photo_four, getLayoutPosition(), 3);
                    setPhotoTag(photo_five, getLayoutPosition(), 4);

                    photo_six.setVisibility(View.GONE);
                    break;
                // Six photos fill the top and middle rows, and the bottom row stays hidden.
                case 6:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    photo_four.setVisibility(View.VISIBLE);
                    photo_five.setVisibility(View.VISIBLE);
                    photo_six.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.GONE);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(2).getThumb(), photo_three,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(3).getThumb(), photo_four,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(4).getThumb(), photo_five,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(5).getThumb(), photo_six,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    setPhotoTag(photo_one, getLayoutPosition(), 0);
                    setPhotoTag(photo_two, getLayoutPosition(), 1);
                    setPhotoTag(photo_three, getLayoutPosition(), 2);
                    setPhotoTag(photo_four, getLayoutPosition(), 3);
                    setPhotoTag(photo_five, getLayoutPosition(), 4);
                    setPhotoTag(photo_six, getLayoutPosition(), 5);
                    break;
                // With seven photos the bottom row shows photo seven, and eight and nine are
                // hidden.
                case 7:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    photo_four.setVisibility(View.VISIBLE);
                    photo_five.setVisibility(View.VISIBLE);
                    photo_six.setVisibility(View.VISIBLE);
                    photo_seven.setVisibility(View.VISIBLE);
                    photo_eight.setVisibility(View.VISIBLE);
                    photo_nine.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(2).getThumb(), photo_three,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(3).getThumb(), photo_four,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(4).getThumb(), photo_five,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(5).getThumb(), photo_six,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(6).getThumb(), photo_seven,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    setPhotoTag(photo_one, getLayoutPosition(), 0);
                    setPhotoTag(photo_two, getLayoutPosition(), 1);
                    setPhotoTag(photo_three, getLayoutPosition(), 2);
                    setPhotoTag(photo_four, getLayoutPosition(), 3);
                    setPhotoTag(photo_five, getLayoutPosition(), 4);
                    setPhotoTag(photo_six, getLayoutPosition(), 5);
                    setPhotoTag(photo_seven, getLayoutPosition(), 6);
                    photo_nine.setVisibility(View.GONE);
                    photo_eight.setVisibility(View.GONE);
                    break;

                // With eight photos every slot but nine is filled, and nine is hidden.
                case 8:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    photo_four.setVisibility(View.VISIBLE);
                    photo_five.setVisibility(View.VISIBLE);
                    photo_six.setVisibility(View.VISIBLE);
                    photo_seven.setVisibility(View.VISIBLE);
                    photo_eight.setVisibility(View.VISIBLE);
                    photo_nine.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(2).getThumb(), photo_three,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(3).getThumb(), photo_four,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(4).getThumb(), photo_five,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(5).getThumb(), photo_six,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(6).getThumb(), photo_seven,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(7).getThumb(), photo_eight,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    setPhotoTag(photo_one, getLayoutPosition(), 0);
                    setPhotoTag(photo_two, getLayoutPosition(), 1);
                    setPhotoTag(photo_three, getLayoutPosition(), 2);
                    setPhotoTag(photo_four, getLayoutPosition(), 3);
                    setPhotoTag(photo_five, getLayoutPosition(), 4);
                    setPhotoTag(photo_six, getLayoutPosition(), 5);
                    setPhotoTag(photo_seven, getLayoutPosition(), 6);
                    setPhotoTag(photo_eight, getLayoutPosition(), 7);

                    photo_nine.setVisibility(View.GONE);
                    break;

                // Nine photos: eight load through ImageLoader, and the ninth loads through Glide
                // into a SimpleTarget that sets it as photo_nine's background. The total label
                // then shows the size, nine in this case.
                case 9:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    photo_four.setVisibility(View.VISIBLE);
                    photo_five.setVisibility(View.VISIBLE);
                    photo_six.setVisibility(View.VISIBLE);
                    photo_seven.setVisibility(View.VISIBLE);
                    photo_eight.setVisibility(View.VISIBLE);
                    photo_nine.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(2).getThumb(), photo_three,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(3).getThumb(), photo_four,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(4).getThumb(), photo_five,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(5).getThumb(), photo_six,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(6).getThumb(), photo_seven,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(7).getThumb(), photo_eight,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    setPhotoTag(photo_one, getLayoutPosition(), 0);
                    setPhotoTag(photo_two, getLayoutPosition(), 1);
                    setPhotoTag(photo_three, getLayoutPosition(), 2);
                    setPhotoTag(photo_four, getLayoutPosition(), 3);
                    setPhotoTag(photo_five, getLayoutPosition(), 4);
                    setPhotoTag(photo_six, getLayoutPosition(), 5);
                    setPhotoTag(photo_seven, getLayoutPosition(), 6);
                    setPhotoTag(photo_eight, getLayoutPosition(), 7);
                    setPhotoTag(photo_nine, getLayoutPosition(), 8);

                    // These options cache all data on disk, show a placeholder while loading, and
                    // scale with fitCenter. The drawable is applied as the view's background
                    // rather than its image content.
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_placeholder)
                            .fitCenter();
                    Glide.with(itemView.getContext())
                            .load(item.getMonentPhotos().get(8).getThumb())
                            .apply(options)
                            .into(new SimpleTarget<Drawable>() {
                                // setBackground needs API level 16, which the annotation records.
                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    photo_nine.setBackground(resource);
                                }
                            });
                    // The label formats the text_record_pic_total string with the photo count.
                    tv_pic_num.setVisibility(View.VISIBLE);
                    tv_pic_num.setText(String.format(itemView.getResources().getString(R.string.text_record_pic_total), item.getMonentPhotos().size()));

                    break;


                // More than nine photos: the first nine are shown as in the nine case, and the
                // label carries the real total. For example, twelve photos show nine thumbnails
                // and a count of twelve.
                default:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    photo_four.setVisibility(View.VISIBLE);
                    photo_five.setVisibility(View.VISIBLE);
                    photo_six.setVisibility(View.VISIBLE);
                    photo_seven.setVisibility(View.VISIBLE);
                    photo_eight.setVisibility(View.VISIBLE);
                    photo_nine.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(2).getThumb(), photo_three,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(3).getThumb(), photo_four,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(4).getThumb(), photo_five,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(5).getThumb(), photo_six,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(6).getThumb(), photo_seven,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);
                    ImageLoader.loadCenterInsideWithPlaceholders(itemView.getContext(), item.getMonentPhotos().get(7).getThumb(), photo_eight,
                            R.drawable.icon_avatar, R.drawable.icon_avatar);

                    // These are the same options as the nine-photo case, again applied to
                    // photo_nine's background.
                    RequestOptions options2 = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_placeholder)
                            .fitCenter();
                    Glide.with(itemView.getContext())
                            .load(item.getMonentPhotos().get(8).getThumb())
                            .apply(options2)
                            .into(new SimpleTarget<Drawable>() {
                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    photo_nine.setBackground(resource);
                                }
                            });

                    // Only the nine visible slots are tagged. Photos beyond index 8 have no view
                    // of their own.
                    setPhotoTag(photo_one, getLayoutPosition(), 0);
                    setPhotoTag(photo_two, getLayoutPosition(), 1);
                    setPhotoTag(photo_three, getLayoutPosition(), 2);
                    setPhotoTag(photo_four, getLayoutPosition(), 3);
                    setPhotoTag(photo_five, getLayoutPosition(), 4);
                    setPhotoTag(photo_six, getLayoutPosition(), 5);
                    setPhotoTag(photo_seven, getLayoutPosition(), 6);
                    setPhotoTag(photo_eight, getLayoutPosition(), 7);
                    setPhotoTag(photo_nine, getLayoutPosition(), 8);
                    // The total label shows the full list size, which is larger than the nine
                    // thumbnails shown.
                    tv_pic_num.setVisibility(View.VISIBLE);
                    tv_pic_num.setText(String.format(itemView.getResources().getString(R.string.text_record_pic_total), item.getMonentPhotos().size()));

                    break;

            }

        }

        /**
         * A click reports the layout position to the captured listener when one exists.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = this.getLayoutPosition();
                itemClickListener.onItemClick(v, position);
            }
        }
    }


    /**
     * This is the fallback row holder. Besides the shared slots, it binds three play icons laid
     * over the photos, a center tag and a comment-count label.
     */
    static class ActivityListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;

        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;

        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;

        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;

        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;

        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;

        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;

        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.img_item_thr)
        CircleImageView img_item_thr;

        /**
         * These play icons overlay photo_one to photo_three. bindActivityPhotos shows each one
         * only for a video item.
         */
        @BindView(R.id.img_video_play_one)
        ImageView img_video_play_one;
        @BindView(R.id.img_video_play_two)
        ImageView img_video_play_two;
        @BindView(R.id.img_video_play_three)
        ImageView img_video_play_three;

        @BindView(R.id.img_item_two)
        CircleImageView img_item_two;
        @BindView(R.id.img_item_for)
        CircleImageView img_item_for;

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;

        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;
        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;

        @BindView(R.id.ll_activity_list_item_child_avatar_container)
        LinearLayout llActivityListItemChildAvatarContainer;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;

        @BindView(R.id.text_record_tag)
        CustomerTextView text_record_tag;

        @BindView(R.id.text_all_comment)
        CustomerTextView text_all_comment;
        private ItemClickListener itemClickListener;
        private WeakReference<Activity> activityRef;
        Activity activity;


        /**
         * The constructor binds the views and routes row clicks to onClick.
         */
        public ActivityListHolder(WeakReference<Activity> activityRef, ItemClickListener itemClickListener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        /**
         * A click reports the layout position to the captured listener when one exists.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = this.getLayoutPosition();
                itemClickListener.onItemClick(v, position);
            }
        }
    }


    /**
     * Maps record types 0 to 5 to the round icons for food, sleep, toilet, medicine, define and
     * camera. Any other type, 6 included, keeps the food icon set as the default.
     */
    private int getTypeIcon(int monentType) {
        int ret = R.drawable.ic_infant_food_round;
        switch (monentType) {
            case 0:
                ret = R.drawable.ic_infant_food_round;
                break;
            case 1:
                ret = R.drawable.ic_infant_sleep_round;
                break;
            case 2:
                ret = R.drawable.ic_infant_toilet_round;
                break;
            case 3:
                ret = R.drawable.ic_infant_medicine_round;
                break;
            case 4:
                ret = R.drawable.ic_infant_define_round;
                break;
            case 5:
                ret = R.drawable.ic_infant_camera_round;
                break;
        }
        return ret;
    }

    /**
     * Maps types 0 to 5 to their titles, with type 4 using the daily report title. Unmapped types
     * get the food title.
     */
    private int getTypeTitle(int monentType) {
        int titleId = R.string.txt_infant_menu_food;
        switch (monentType) {
            case 0:
                titleId = R.string.txt_infant_menu_food;
                break;
            case 1:
                titleId = R.string.txt_infant_menu_sleep;
                break;
            case 2:
                titleId = R.string.txt_infant_menu_toilet;
                break;
            case 3:
                titleId = R.string.txt_infant_menu_medicine;
                break;
            case 4:
                titleId = R.string.string_daily_report;
                break;
            case 5:
                titleId = R.string.txt_infant_menu_camera;
                break;
        }
        return titleId;
    }

    /**
     * Fills up to four avatar slots for the students tagged on a nap record. With a roster, tagged
     * ids are matched against it and the roster avatars are used. Without a roster, each tag's own
     * avatar_url is used, with icon_avatar for an empty URL. More than three students shows the
     * first three plus a more-children image in the fourth slot.
     */
    private void bindNapAvatars(ActivityListNapHolder vh, Context context, List<MonentItem.StudentInfo> studentInfos) {
        if (students.size() > 0) {
            ArrayList<Student> list = new ArrayList<>();
            // The nested loop keeps tag order and adds a roster entry once for each tag whose id
            // equals that entry's student id. Tags with no roster match are dropped. For example,
            // tags for ids 1, 2 and 9 against a roster holding 1 and 2 give two avatars.
            for (MonentItem.StudentInfo sbst : studentInfos) {
                for (Student of : students) {
                    if (sbst.getId() == of.getStudentId()) {
                        list.add(of);
                    }
                }
            }
            // More than three matches: slots one, two and thr take the first three avatars, and
            // slot for gets the more-children image. Failed loads show icon_avatar.
            if (list.size() > 3) {
                vh.img_item_for.setVisibility(View.VISIBLE);
                vh.img_item_one.setVisibility(View.VISIBLE);
                vh.img_item_thr.setVisibility(View.VISIBLE);
                vh.img_item_two.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .asBitmap()
                        .load(list.get(0).getAvatar())
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_one);

                Glide.with(context)
                        .asBitmap()
                        .load(list.get(1).getAvatar())
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_two);

                Glide.with(context)
                        .asBitmap()
                        .load(list.get(2).getAvatar())
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_thr);

                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.ic_activity_list_more_child)
                        .into(vh.img_item_for);
            } else {
                // Three or fewer: slots fill from thr outward. One match goes in thr, two go in
                // thr and two, and three go in thr, two and one. Zero matches shows nothing,
                // because onBindViewHolder already hid every slot.
                vh.img_item_for.setVisibility(View.GONE);
                switch (list.size()) {
                    case 1:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(0).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_thr);
                        break;
                    case 2:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(0).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_thr);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(1).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_two);
                        break;
                    case 3:
                        vh.img_item_one.setVisibility(View.VISIBLE);
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(0).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_thr);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(1).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_two);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(2).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_one);
                        break;
                }
            }
        } else {
            // With no roster, the same slot layout applies, driven by the tags on the record.
            if (studentInfos.size() > 3) {
                vh.img_item_for.setVisibility(View.VISIBLE);
                vh.img_item_one.setVisibility(View.VISIBLE);
                vh.img_item_thr.setVisibility(View.VISIBLE);
                vh.img_item_two.setVisibility(View.VISIBLE);

                // Here TextUtils.isEmpty treats null and empty URLs alike and loads icon_avatar
                // directly. The other avatar helpers test only for null.
                if (!TextUtils.isEmpty(studentInfos.get(0).getAvatar_url())) {
                    Glide.with(context)
                            .asBitmap()
                            .load(studentInfos.get(0).getAvatar_url())
                            .apply(new RequestOptions().error(R.drawable.icon_avatar))
                            .into(vh.img_item_one);
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(R.drawable.icon_avatar)
                            .into(vh.img_item_one);
                }

                if (!TextUtils.isEmpty(studentInfos.get(1).getAvatar_url())) {
                    Glide.with(context)
                            .asBitmap()
                            .load(studentInfos.get(1).getAvatar_url())
                            .apply(new RequestOptions().error(R.drawable.icon_avatar))
                            .into(vh.img_item_two);
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(R.drawable.icon_avatar)
                            .into(vh.img_item_two);
                }

                if (!TextUtils.isEmpty(studentInfos.get(2).getAvatar_url())) {
                    Glide.with(context)
                            .asBitmap()
                            .load(studentInfos.get(2).getAvatar_url())
                            .apply(new RequestOptions().error(R.drawable.icon_avatar))
                            .into(vh.img_item_thr);
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(R.drawable.icon_avatar)
                            .into(vh.img_item_thr);
                }

                // The fourth slot always shows the more-children image, with icon_avatar if that
                // load fails.
                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.ic_activity_list_more_child)
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_for);

            } else {
                // The fourth slot is hidden, and the one, two or three tags fill slots in the same
                // thr-outward order as the roster path.
                vh.img_item_for.setVisibility(View.GONE);
                switch (studentInfos.size()) {
                    case 1:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(studentInfos.get(0).getAvatar_url())) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(0).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_thr);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_thr);
                        }
                        break;
                    case 2:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(studentInfos.get(0).getAvatar_url())) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(0).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_thr);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_thr);
                        }
                        if (!TextUtils.isEmpty(studentInfos.get(1).getAvatar_url())) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(1).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_two);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_two);
                        }

                        break;
                    case 3:
                        vh.img_item_one.setVisibility(View.VISIBLE);
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(studentInfos.get(0).getAvatar_url())) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(0).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_thr);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_thr);
                        }
                        if (!TextUtils.isEmpty(studentInfos.get(1).getAvatar_url())) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(1).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_two);
                        } else {
                            Glide.with(context)
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_two);
                        }
                        if (!TextUtils.isEmpty(studentInfos.get(2).getAvatar_url())) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(2).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_one);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_one);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Food-row counterpart of bindNapAvatars with the same roster matching and slot order. Its
     * no-roster path checks avatar_url only against null, so an empty string is passed to Glide as
     * the URL rather than replaced by icon_avatar.
     */
    private void bindFoodAvatars(ActivityListFoodHolder vh, Context context, List<MonentItem.StudentInfo> studentInfos) {
        if (students.size() > 0) {
            ArrayList<Student> list = new ArrayList<>();
            for (MonentItem.StudentInfo sbst : studentInfos) {
                for (Student of : students) {
                    // Matching compares the tag id with the roster student id. A roster holding
                    // the same student twice adds that avatar twice.
                    if (sbst.getId() == of.getStudentId()) {
                        list.add(of);
                    }
                }
            }
            // More than three matches fill slots one, two and thr in list order and put the
            // more-children image in slot for.
            if (list.size() > 3) {
                vh.img_item_for.setVisibility(View.VISIBLE);
                vh.img_item_one.setVisibility(View.VISIBLE);
                vh.img_item_thr.setVisibility(View.VISIBLE);
                vh.img_item_two.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .asBitmap()
                        .load(list.get(0).getAvatar())
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_one);

                Glide.with(context)
                        .asBitmap()
                        .load(list.get(1).getAvatar())
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_two);

                Glide.with(context)
                        .asBitmap()
                        .load(list.get(2).getAvatar())
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_thr);

                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.ic_activity_list_more_child)
                        .into(vh.img_item_for);
            } else {
                // For three or fewer, thr is always the first slot used, then two, then one.
                vh.img_item_for.setVisibility(View.GONE);
                switch (list.size()) {
                    case 1:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(0).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_thr);
                        break;
                    case 2:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(0).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_thr);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(1).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_two);
                        break;
                    case 3:
                        vh.img_item_one.setVisibility(View.VISIBLE);
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(0).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_thr);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(1).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_two);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(2).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_one);
                        break;
                }
            }
        } else {
            // With no roster, the tag count decides the layout, with the same thresholds as the
            // roster path.
            if (studentInfos.size() > 3) {
                vh.img_item_for.setVisibility(View.VISIBLE);
                vh.img_item_one.setVisibility(View.VISIBLE);
                vh.img_item_thr.setVisibility(View.VISIBLE);
                vh.img_item_two.setVisibility(View.VISIBLE);

                // A null URL loads icon_avatar directly. A non-null URL loads with icon_avatar as
                // the error image.
                if (studentInfos.get(0).getAvatar_url() != null) {
                    Glide.with(context)
                            .asBitmap()
                            .load(studentInfos.get(0).getAvatar_url())
                            .apply(new RequestOptions().error(R.drawable.icon_avatar))
                            .into(vh.img_item_one);
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(R.drawable.icon_avatar)
                            .into(vh.img_item_one);
                }

                if (studentInfos.get(1).getAvatar_url() != null) {
                    Glide.with(context)
                            .asBitmap()
                            .load(studentInfos.get(1).getAvatar_url())
                            .apply(new RequestOptions().error(R.drawable.icon_avatar))
                            .into(vh.img_item_two);
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(R.drawable.icon_avatar)
                            .into(vh.img_item_two);
                }

                if (studentInfos.get(2).getAvatar_url() != null) {
                    Glide.with(context)
                            .asBitmap()
                            .load(studentInfos.get(2).getAvatar_url())
                            .apply(new RequestOptions().error(R.drawable.icon_avatar))
                            .into(vh.img_item_thr);
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(R.drawable.icon_avatar)
                            .into(vh.img_item_thr);
                }

                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.ic_activity_list_more_child)
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_for);

            } else {
                // The fourth slot is hidden, and tags fill thr, two and one in that order.
                vh.img_item_for.setVisibility(View.GONE);
                switch (studentInfos.size()) {
                    case 1:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        if (studentInfos.get(0).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(0).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_thr);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_thr);
                        }
                        break;
                    case 2:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        if (studentInfos.get(0).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(0).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_thr);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_thr);
                        }
                        if (studentInfos.get(1).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(1).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_two);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_two);
                        }

                        break;
                    case 3:
                        vh.img_item_one.setVisibility(View.VISIBLE);
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        if (studentInfos.get(0).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(0).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_thr);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_thr);
                        }
                        if (studentInfos.get(1).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(1).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_two);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_two);
                        }
                        if (studentInfos.get(2).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(2).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_one);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_one);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Define-row counterpart of bindFoodAvatars, with identical matching, thresholds and slot
     * order. Only the holder type differs.
     */
    private void bindDefineAvatars(DefineActivityListFoodHolder vh, Context context, List<MonentItem.StudentInfo> studentInfos) {
        if (students.size() > 0) {
            ArrayList<Student> list = new ArrayList<>();
            for (MonentItem.StudentInfo sbst : studentInfos) {
                for (Student of : students) {
                    // Only roster entries whose student id equals a tag id become avatars.
                    if (sbst.getId() == of.getStudentId()) {
                        list.add(of);
                    }
                }
            }
            // More than three matches show three avatars plus the more-children image.
            if (list.size() > 3) {
                vh.img_item_for.setVisibility(View.VISIBLE);
                vh.img_item_one.setVisibility(View.VISIBLE);
                vh.img_item_thr.setVisibility(View.VISIBLE);
                vh.img_item_two.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .asBitmap()
                        .load(list.get(0).getAvatar())
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_one);

                Glide.with(context)
                        .asBitmap()
                        .load(list.get(1).getAvatar())
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_two);

                Glide.with(context)
                        .asBitmap()
                        .load(list.get(2).getAvatar())
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_thr);

                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.ic_activity_list_more_child)
                        .into(vh.img_item_for);
            } else {
                // For three or fewer, the fill order is thr, two, one.
                vh.img_item_for.setVisibility(View.GONE);
                switch (list.size()) {
                    case 1:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(0).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_thr);
                        break;
                    case 2:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(0).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_thr);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(1).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_two);
                        break;
                    case 3:
                        vh.img_item_one.setVisibility(View.VISIBLE);
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(0).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_thr);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(1).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_two);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(2).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_one);
                        break;
                }
            }
        } else {
            // With no roster, the tag count decides the layout, and null URLs fall back to
            // icon_avatar.
            if (studentInfos.size() > 3) {
                vh.img_item_for.setVisibility(View.VISIBLE);
                vh.img_item_one.setVisibility(View.VISIBLE);
                vh.img_item_thr.setVisibility(View.VISIBLE);
                vh.img_item_two.setVisibility(View.VISIBLE);

                if (studentInfos.get(0).getAvatar_url() != null) {
                    Glide.with(context)
                            .asBitmap()
                            .load(studentInfos.get(0).getAvatar_url())
                            .apply(new RequestOptions().error(R.drawable.icon_avatar))
                            .into(vh.img_item_one);
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(R.drawable.icon_avatar)
                            .into(vh.img_item_one);
                }

                if (studentInfos.get(1).getAvatar_url() != null) {
                    Glide.with(context)
                            .asBitmap()
                            .load(studentInfos.get(1).getAvatar_url())
                            .apply(new RequestOptions().error(R.drawable.icon_avatar))
                            .into(vh.img_item_two);
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(R.drawable.icon_avatar)
                            .into(vh.img_item_two);
                }

                if (studentInfos.get(2).getAvatar_url() != null) {
                    Glide.with(context)
                            .asBitmap()
                            .load(studentInfos.get(2).getAvatar_url())
                            .apply(new RequestOptions().error(R.drawable.icon_avatar))
                            .into(vh.img_item_thr);
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(R.drawable.icon_avatar)
                            .into(vh.img_item_thr);
                }

                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.ic_activity_list_more_child)
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_for);

            } else {
                // The fourth slot is hidden, and the tags fill thr, two and one.
                vh.img_item_for.setVisibility(View.GONE);
                switch (studentInfos.size()) {
                    case 1:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        if (studentInfos.get(0).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(0).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_thr);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_thr);
                        }
                        break;
                    case 2:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        if (studentInfos.get(0).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(0).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_thr);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_thr);
                        }
                        if (studentInfos.get(1).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(1).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_two);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_two);
                        }

                        break;
                    case 3:
                        vh.img_item_one.setVisibility(View.VISIBLE);
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        if (studentInfos.get(0).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(0).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_thr);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_thr);
                        }
                        if (studentInfos.get(1).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(1).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_two);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_two);
                        }
                        if (studentInfos.get(2).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(2).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_one);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_one);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Potty-row counterpart of bindFoodAvatars, with the same roster matching, thresholds and
     * thr-outward fill order.
     */
    private void bindPottyAvatars(ActivityListPottyHolder vh, Context context, List<MonentItem.StudentInfo> studentInfos) {
        if (students.size() > 0) {
            ArrayList<Student> list = new ArrayList<>();
            for (MonentItem.StudentInfo sbst : studentInfos) {
                for (Student of : students) {
                    // Roster entries are collected in tag order, and a tag with no match adds
                    // nothing.
                    if (sbst.getId() == of.getStudentId()) {
                        list.add(of);
                    }
                }
            }
            // More than three matches show the first three avatars and the more-children image.
            if (list.size() > 3) {
                vh.img_item_for.setVisibility(View.VISIBLE);
                vh.img_item_one.setVisibility(View.VISIBLE);
                vh.img_item_thr.setVisibility(View.VISIBLE);
                vh.img_item_two.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .asBitmap()
                        .load(list.get(0).getAvatar())
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_one);

                Glide.with(context)
                        .asBitmap()
                        .load(list.get(1).getAvatar())
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_two);

                Glide.with(context)
                        .asBitmap()
                        .load(list.get(2).getAvatar())
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_thr);

                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.ic_activity_list_more_child)
                        .into(vh.img_item_for);
            } else {
                // For three or fewer, the fill order is thr, two, one.
                vh.img_item_for.setVisibility(View.GONE);
                switch (list.size()) {
                    case 1:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(0).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_thr);
                        break;
                    case 2:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(0).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_thr);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(1).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_two);
                        break;
                    case 3:
                        vh.img_item_one.setVisibility(View.VISIBLE);
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(0).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_thr);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(1).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_two);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(2).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_one);
                        break;
                }
            }
        } else {
            // With no roster, the tags' own URLs are used, and null URLs load icon_avatar.
            if (studentInfos.size() > 3) {
                vh.img_item_for.setVisibility(View.VISIBLE);
                vh.img_item_one.setVisibility(View.VISIBLE);
                vh.img_item_thr.setVisibility(View.VISIBLE);
                vh.img_item_two.setVisibility(View.VISIBLE);

                if (studentInfos.get(0).getAvatar_url() != null) {
                    Glide.with(context)
                            .asBitmap()
                            .load(studentInfos.get(0).getAvatar_url())
                            .apply(new RequestOptions().error(R.drawable.icon_avatar))
                            .into(vh.img_item_one);
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(R.drawable.icon_avatar)
                            .into(vh.img_item_one);
                }

                if (studentInfos.get(1).getAvatar_url() != null) {
                    Glide.with(context)
                            .asBitmap()
                            .load(studentInfos.get(1).getAvatar_url())
                            .apply(new RequestOptions().error(R.drawable.icon_avatar))
                            .into(vh.img_item_two);
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(R.drawable.icon_avatar)
                            .into(vh.img_item_two);
                }

                if (studentInfos.get(2).getAvatar_url() != null) {
                    Glide.with(context)
                            .asBitmap()
                            .load(studentInfos.get(2).getAvatar_url())
                            .apply(new RequestOptions().error(R.drawable.icon_avatar))
                            .into(vh.img_item_thr);
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(R.drawable.icon_avatar)
                            .into(vh.img_item_thr);
                }

                // In this path the more-children image has no error image set.
                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.ic_activity_list_more_child)
                        .into(vh.img_item_for);

            } else {
                // The fourth slot is hidden, and the tags fill thr, two and one.
                vh.img_item_for.setVisibility(View.GONE);
                switch (studentInfos.size()) {
                    case 1:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        if (studentInfos.get(0).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(0).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_thr);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_thr);
                        }
                        break;
                    case 2:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        if (studentInfos.get(0).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(0).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_thr);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_thr);
                        }
                        if (studentInfos.get(1).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(1).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_two);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_two);
                        }

                        break;
                    case 3:
                        vh.img_item_one.setVisibility(View.VISIBLE);
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        if (studentInfos.get(0).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(0).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_thr);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_thr);
                        }
                        if (studentInfos.get(1).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(1).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_two);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_two);
                        }
                        if (studentInfos.get(2).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(2).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_one);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_one);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Medicine-row counterpart of bindFoodAvatars, with the same roster matching, thresholds and
     * slot order.
     */
    private void bindMedicineAvatars(ActivityListMedicineHolder vh, Context context, List<MonentItem.StudentInfo> studentInfos) {
        if (students.size() > 0) {
            ArrayList<Student> list = new ArrayList<>();
            for (MonentItem.StudentInfo sbst : studentInfos) {
                for (Student of : students) {
                    // Only roster entries whose student id equals a tag id become avatars.
                    if (sbst.getId() == of.getStudentId()) {
                        list.add(of);
                    }
                }
            }
            // More than three matches show three avatars plus the more-children image.
            if (list.size() > 3) {
                vh.img_item_for.setVisibility(View.VISIBLE);
                vh.img_item_one.setVisibility(View.VISIBLE);
                vh.img_item_thr.setVisibility(View.VISIBLE);
                vh.img_item_two.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .asBitmap()
                        .load(list.get(0).getAvatar())
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_one);

                Glide.with(context)
                        .asBitmap()
                        .load(list.get(1).getAvatar())
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_two);

                Glide.with(context)
                        .asBitmap()
                        .load(list.get(2).getAvatar())
                        .apply(new RequestOptions().error(R.drawable.icon_avatar))
                        .into(vh.img_item_thr);

                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.ic_activity_list_more_child)
                        .into(vh.img_item_for);
            } else {
                // For three or fewer, the fill order is thr, two, one.
                vh.img_item_for.setVisibility(View.GONE);
                switch (list.size()) {
                    case 1:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(0).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_thr);
                        break;
                    case 2:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(0).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_thr);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(1).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_two);
                        break;
                    case 3:
                        vh.img_item_one.setVisibility(View.VISIBLE);
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(0).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_thr);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(1).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_two);
                        Glide.with(context)
                                .asBitmap()
                                .load(list.get(2).getAvatar())
                                .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                .into(vh.img_item_one);
                        break;
                }
            }
        } else {
            // With no roster, the tags' own URLs are used, and null URLs load icon_avatar.
            if (studentInfos.size() > 3) {
                vh.img_item_for.setVisibility(View.VISIBLE);
                vh.img_item_one.setVisibility(View.VISIBLE);
                vh.img_item_thr.setVisibility(View.VISIBLE);
                vh.img_item_two.setVisibility(View.VISIBLE);

                if (studentInfos.get(0).getAvatar_url() != null) {
                    Glide.with(context)
                            .asBitmap()
                            .load(studentInfos.get(0).getAvatar_url())
                            .apply(new RequestOptions().error(R.drawable.icon_avatar))
                            .into(vh.img_item_one);
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(R.drawable.icon_avatar)
                            .into(vh.img_item_one);
                }

                if (studentInfos.get(1).getAvatar_url() != null) {
                    Glide.with(context)
                            .asBitmap()
                            .load(studentInfos.get(1).getAvatar_url())
                            .apply(new RequestOptions().error(R.drawable.icon_avatar))
                            .into(vh.img_item_two);
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(R.drawable.icon_avatar)
                            .into(vh.img_item_two);
                }

                if (studentInfos.get(2).getAvatar_url() != null) {
                    Glide.with(context)
                            .asBitmap()
                            .load(studentInfos.get(2).getAvatar_url())
                            .apply(new RequestOptions().error(R.drawable.icon_avatar))
                            .into(vh.img_item_thr);
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(R.drawable.icon_avatar)
                            .into(vh.img_item_thr);
                }

                Glide.with(context)
                        .asBitmap()
                        .load(R.drawable.ic_activity_list_more_child)
                        .into(vh.img_item_for);

            } else {
                // The fourth slot is hidden, and the tags fill thr, two and one.
                vh.img_item_for.setVisibility(View.GONE);
                switch (studentInfos.size()) {
                    case 1:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        if (studentInfos.get(0).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(0).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_thr);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_thr);
                        }
                        break;
                    case 2:
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        if (studentInfos.get(0).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(0).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_thr);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_thr);
                        }
                        if (studentInfos.get(1).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(1).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_two);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_two);
                        }

                        break;
                    case 3:
                        vh.img_item_one.setVisibility(View.VISIBLE);
                        vh.img_item_thr.setVisibility(View.VISIBLE);
                        vh.img_item_two.setVisibility(View.VISIBLE);
                        if (studentInfos.get(0).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(0).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_thr);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_thr);
                        }
                        if (studentInfos.get(1).getAvatar_url() != null) {
                            Glide.with(context)
                                    .load(studentInfos.get(1).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_two);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_two);
                        }
                        if (studentInfos.get(2).getAvatar_url() != null) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(studentInfos.get(2).getAvatar_url())
                                    .apply(new RequestOptions().error(R.drawable.icon_avatar))
                                    .into(vh.img_item_one);
                        } else {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(R.drawable.icon_avatar)
                                    .into(vh.img_item_one);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Shows up to three thumbnails for a food row. All three slots are hidden first, then one to
     * three are shown in order. Four or more photos show only the first three. Each shown slot is
     * tagged with the row position and its photo index for the photo click listener.
     */
    private void bindFoodPhotos(ActivityListFoodHolder vh, Context context, List<MonentItem.MonentPhoto> photos, int position) {
        if (photos == null && photos.size() == 0) {
            return;
        }
        // The slots are reset first, because a recycled row may have shown more photos than this
        // one.
        vh.photo_one.setVisibility(View.GONE);
        vh.photo_two.setVisibility(View.GONE);
        vh.photo_three.setVisibility(View.GONE);
        // The switch covers counts 1 to 3 one by one. Every other count goes to the shared default
        // branch.
        switch (photos.size()) {
            case 1:
                vh.photo_one.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .asBitmap()
                        .load(photos.get(0).getThumb())
                        .into(vh.photo_one);
                setPhotoTag(vh.photo_one, position, 0);
                break;
            case 2:
                vh.photo_one.setVisibility(View.VISIBLE);
                vh.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .asBitmap()
                        .load(photos.get(0).getThumb())
                        .into(vh.photo_one);
                Glide.with(context)
                        .asBitmap()
                        .load(photos.get(1).getThumb())
                        .into(vh.photo_two);
                setPhotoTag(vh.photo_one, position, 0);
                setPhotoTag(vh.photo_two, position, 1);
                break;
            case 3:
                vh.photo_one.setVisibility(View.VISIBLE);
                vh.photo_two.setVisibility(View.VISIBLE);
                vh.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .asBitmap()
                        .load(photos.get(0).getThumb())
                        .into(vh.photo_one);
                Glide.with(context)
                        .asBitmap()
                        .load(photos.get(1).getThumb())
                        .into(vh.photo_two);
                Glide.with(context)
                        .asBitmap()
                        .load(photos.get(2).getThumb())
                        .into(vh.photo_three);
                setPhotoTag(vh.photo_one, position, 0);
                setPhotoTag(vh.photo_two, position, 1);
                setPhotoTag(vh.photo_three, position, 2);
                break;
            // Counts of four and above, whether listed or not, share this branch and display
            // photos 0 to 2. Photo indexes in the tags stay 0, 1 and 2.
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            default:
                if (photos.size() > 0) {
                    vh.photo_one.setVisibility(View.VISIBLE);
                    vh.photo_two.setVisibility(View.VISIBLE);
                    vh.photo_three.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(vh.photo_one);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(vh.photo_two);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(2).getThumb())
                            .into(vh.photo_three);
                    setPhotoTag(vh.photo_one, position, 0);
                    setPhotoTag(vh.photo_two, position, 1);
                    setPhotoTag(vh.photo_three, position, 2);
                }
                break;
        }


    }

    /**
     * Define-row counterpart of bindFoodPhotos: reset three slots, then fill them from the first
     * three thumbnails and tag them.
     */
    private void bindDefinePhotos(DefineActivityListFoodHolder vh, Context context, List<MonentItem.MonentPhoto> photos, int position) {
        if (photos == null && photos.size() == 0) {
            return;
        }
        // All three slots are reset to GONE before the count decides which ones reappear.
        vh.photo_one.setVisibility(View.GONE);
        vh.photo_two.setVisibility(View.GONE);
        vh.photo_three.setVisibility(View.GONE);
        switch (photos.size()) {
            case 1:
                vh.photo_one.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .asBitmap()
                        .load(photos.get(0).getThumb())
                        .into(vh.photo_one);
                setPhotoTag(vh.photo_one, position, 0);
                break;
            case 2:
                vh.photo_one.setVisibility(View.VISIBLE);
                vh.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .asBitmap()
                        .load(photos.get(0).getThumb())
                        .into(vh.photo_one);
                Glide.with(context)
                        .asBitmap()
                        .load(photos.get(1).getThumb())
                        .into(vh.photo_two);
                setPhotoTag(vh.photo_one, position, 0);
                setPhotoTag(vh.photo_two, position, 1);
                break;
            case 3:
                vh.photo_one.setVisibility(View.VISIBLE);
                vh.photo_two.setVisibility(View.VISIBLE);
                vh.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .asBitmap()
                        .load(photos.get(0).getThumb())
                        .into(vh.photo_one);
                Glide.with(context)
                        .asBitmap()
                        .load(photos.get(1).getThumb())
                        .into(vh.photo_two);
                Glide.with(context)
                        .asBitmap()
                        .load(photos.get(2).getThumb())
                        .into(vh.photo_three);
                setPhotoTag(vh.photo_one, position, 0);
                setPhotoTag(vh.photo_two, position, 1);
                setPhotoTag(vh.photo_three, position, 2);
                break;
            // With four or more photos, the first three thumbnails fill the row.
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            default:
                if (photos.size() > 0) {
                    vh.photo_one.setVisibility(View.VISIBLE);
                    vh.photo_two.setVisibility(View.VISIBLE);
                    vh.photo_three.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(vh.photo_one);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(vh.photo_two);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(2).getThumb())
                            .into(vh.photo_three);
                    setPhotoTag(vh.photo_one, position, 0);
                    setPhotoTag(vh.photo_two, position, 1);
                    setPhotoTag(vh.photo_three, position, 2);
                }
                break;
        }

    }

    /**
     * Nap-row counterpart of bindFoodPhotos with the same reset, count cases and tagging.
     */
    private void bindNapPhotos(ActivityListNapHolder vh, Context context, List<MonentItem.MonentPhoto> photos, int position) {
        if (photos == null && photos.size() == 0) {
            return;
        } else {
            // All three slots are hidden before the count-specific cases show them again.
            vh.photo_one.setVisibility(View.GONE);
            vh.photo_two.setVisibility(View.GONE);
            vh.photo_three.setVisibility(View.GONE);
            switch (photos.size()) {
                case 1:
                    vh.photo_one.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(vh.photo_one);
                    setPhotoTag(vh.photo_one, position, 0);
                    break;
                case 2:
                    vh.photo_one.setVisibility(View.VISIBLE);
                    vh.photo_two.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(vh.photo_one);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(vh.photo_two);
                    setPhotoTag(vh.photo_one, position, 0);
                    setPhotoTag(vh.photo_two, position, 1);
                    break;
                case 3:
                    vh.photo_one.setVisibility(View.VISIBLE);
                    vh.photo_two.setVisibility(View.VISIBLE);
                    vh.photo_three.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(vh.photo_one);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(vh.photo_two);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(2).getThumb())
                            .into(vh.photo_three);
                    setPhotoTag(vh.photo_one, position, 0);
                    setPhotoTag(vh.photo_two, position, 1);
                    setPhotoTag(vh.photo_three, position, 2);
                    break;
                // With four or more photos, the first three thumbnails are shown and tagged 0 to
                // 2.
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                default:
                    if (photos.size() > 0) {
                        vh.photo_one.setVisibility(View.VISIBLE);
                        vh.photo_two.setVisibility(View.VISIBLE);
                        vh.photo_three.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(photos.get(0).getThumb())
                                .into(vh.photo_one);
                        Glide.with(context)
                                .asBitmap()
                                .load(photos.get(1).getThumb())
                                .into(vh.photo_two);
                        Glide.with(context)
                                .asBitmap()
                                .load(photos.get(2).getThumb())
                                .into(vh.photo_three);
                        setPhotoTag(vh.photo_one, position, 0);
                        setPhotoTag(vh.photo_two, position, 1);
                        setPhotoTag(vh.photo_three, position, 2);
                    }
                    break;
            }
        }
    }

    /**
     * Potty-row counterpart of bindFoodPhotos with the same reset and count cases.
     */
    private void bindPottyPhotos(ActivityListPottyHolder vh, Context context, List<MonentItem.MonentPhoto> photos, int position) {
        if (photos == null && photos.size() == 0) {
            return;
        } else {
            // All three slots are hidden first, so a recycled row drops its earlier thumbnails.
            vh.photo_one.setVisibility(View.GONE);
            vh.photo_two.setVisibility(View.GONE);
            vh.photo_three.setVisibility(View.GONE);
            switch (photos.size()) {
                case 1:
                    vh.photo_one.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(vh.photo_one);
                    setPhotoTag(vh.photo_one, position, 0);
                    break;
                case 2:
                    vh.photo_one.setVisibility(View.VISIBLE);
                    vh.photo_two.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(vh.photo_one);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(vh.photo_two);
                    setPhotoTag(vh.photo_one, position, 0);
                    setPhotoTag(vh.photo_two, position, 1);
                    break;
                case 3:
                    vh.photo_one.setVisibility(View.VISIBLE);
                    vh.photo_two.setVisibility(View.VISIBLE);
                    vh.photo_three.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(vh.photo_one);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(vh.photo_two);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(2).getThumb())
                            .into(vh.photo_three);
                    setPhotoTag(vh.photo_one, position, 0);
                    setPhotoTag(vh.photo_two, position, 1);
                    setPhotoTag(vh.photo_three, position, 2);
                    break;
                // With four or more photos, the first three thumbnails are shown and tagged 0 to
                // 2.
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                default:
                    vh.photo_one.setVisibility(View.VISIBLE);
                    vh.photo_two.setVisibility(View.VISIBLE);
                    vh.photo_three.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(vh.photo_one);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(vh.photo_two);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(2).getThumb())
                            .into(vh.photo_three);
                    setPhotoTag(vh.photo_one, position, 0);
                    setPhotoTag(vh.photo_two, position, 1);
                    setPhotoTag(vh.photo_three, position, 2);
                    break;
            }
        }
    }

    /**
     * Medicine-row counterpart of bindFoodPhotos with the same reset, count cases and tagging.
     */
    private void bindMedicinePhotos(ActivityListMedicineHolder vh, Context context, List<MonentItem.MonentPhoto> photos, int position) {
        if (photos == null && photos.size() == 0) {
            return;
        } else {
            // All three slots are reset before the count decides which reappear.
            vh.photo_one.setVisibility(View.GONE);
            vh.photo_two.setVisibility(View.GONE);
            vh.photo_three.setVisibility(View.GONE);
            switch (photos.size()) {
                case 1:
                    vh.photo_one.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(vh.photo_one);
                    setPhotoTag(vh.photo_one, position, 0);
                    break;
                case 2:
                    vh.photo_one.setVisibility(View.VISIBLE);
                    vh.photo_two.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(vh.photo_one);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(vh.photo_two);
                    setPhotoTag(vh.photo_one, position, 0);
                    setPhotoTag(vh.photo_two, position, 1);
                    break;
                case 3:
                    vh.photo_one.setVisibility(View.VISIBLE);
                    vh.photo_two.setVisibility(View.VISIBLE);
                    vh.photo_three.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(vh.photo_one);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(vh.photo_two);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(2).getThumb())
                            .into(vh.photo_three);
                    setPhotoTag(vh.photo_one, position, 0);
                    setPhotoTag(vh.photo_two, position, 1);
                    setPhotoTag(vh.photo_three, position, 2);
                    break;
                // With four or more photos, the first three thumbnails are shown.
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                default:
                    if (photos.size() > 0) {
                        vh.photo_one.setVisibility(View.VISIBLE);
                        vh.photo_two.setVisibility(View.VISIBLE);
                        vh.photo_three.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .asBitmap()
                                .load(photos.get(0).getThumb())
                                .into(vh.photo_one);
                        Glide.with(context)
                                .asBitmap()
                                .load(photos.get(1).getThumb())
                                .into(vh.photo_two);
                        Glide.with(context)
                                .asBitmap()
                                .load(photos.get(2).getThumb())
                                .into(vh.photo_three);
                        setPhotoTag(vh.photo_one, position, 0);
                        setPhotoTag(vh.photo_two, position, 1);
                        setPhotoTag(vh.photo_three, position, 2);
                    }
                    break;
            }
        }
    }

    /**
     * Works like the other photo helpers, but first hides the three play icons as well. It then
     * shows the icon for each displayed item that FileUtils.isVideoFile reports as a video. The
     * thumbnail is what gets loaded into the slot.
     */
    private void bindActivityPhotos(final ActivityListHolder vh, Context context, List<MonentItem.MonentPhoto> photos, int position) {
        // Play icons are reset together with the photo slots, so a video mark never carries over
        // to a recycled row.
        vh.img_video_play_one.setVisibility(View.GONE);
        vh.img_video_play_two.setVisibility(View.GONE);
        vh.img_video_play_three.setVisibility(View.GONE);
        vh.photo_one.setVisibility(View.GONE);
        vh.photo_two.setVisibility(View.GONE);
        vh.photo_three.setVisibility(View.GONE);
        if (photos == null && photos.size() == 0) {
            return;
        } else {

            switch (photos.size()) {
                case 1:
                    vh.photo_one.setVisibility(View.VISIBLE);
                    // Video detection uses getPhoto, the full media path, not getThumb.
                    if (FileUtils.isVideoFile(photos.get(0).getPhoto())) {
                        vh.img_video_play_one.setVisibility(View.VISIBLE);
                    }
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(vh.photo_one);
                    setPhotoTag(vh.photo_one, position, 0);
                    break;
                case 2:
                    vh.photo_one.setVisibility(View.VISIBLE);
                    vh.photo_two.setVisibility(View.VISIBLE);
                    if (FileUtils.isVideoFile(photos.get(0).getPhoto())) {
                        vh.img_video_play_one.setVisibility(View.VISIBLE);
                    }
                    if (FileUtils.isVideoFile(photos.get(1).getPhoto())) {
                        vh.img_video_play_two.setVisibility(View.VISIBLE);
                    }
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(vh.photo_one);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(vh.photo_two);
                    setPhotoTag(vh.photo_one, position, 0);
                    setPhotoTag(vh.photo_two, position, 1);
                    break;
                case 3:
                    vh.photo_one.setVisibility(View.VISIBLE);
                    vh.photo_two.setVisibility(View.VISIBLE);
                    vh.photo_three.setVisibility(View.VISIBLE);
                    if (FileUtils.isVideoFile(photos.get(0).getPhoto())) {
                        vh.img_video_play_one.setVisibility(View.VISIBLE);
                    }
                    if (FileUtils.isVideoFile(photos.get(1).getPhoto())) {
                        vh.img_video_play_two.setVisibility(View.VISIBLE);
                    }
                    if (FileUtils.isVideoFile(photos.get(2).getPhoto())) {
                        vh.img_video_play_three.setVisibility(View.VISIBLE);
                    }

                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(0).getThumb())
                            .into(vh.photo_one);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(1).getThumb())
                            .into(vh.photo_two);
                    Glide.with(context)
                            .asBitmap()
                            .load(photos.get(2).getThumb())
                            .into(vh.photo_three);
                    setPhotoTag(vh.photo_one, position, 0);
                    setPhotoTag(vh.photo_two, position, 1);
                    setPhotoTag(vh.photo_three, position, 2);
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                default:
                    // With four or more items, the first three get thumbnails and video marks,
                    // tagged 0 to 2.
                    if (photos.size() > 0) {
                        vh.photo_one.setVisibility(View.VISIBLE);
                        vh.photo_two.setVisibility(View.VISIBLE);
                        vh.photo_three.setVisibility(View.VISIBLE);
                        if (FileUtils.isVideoFile(photos.get(0).getPhoto())) {
                            vh.img_video_play_one.setVisibility(View.VISIBLE);
                        }
                        if (FileUtils.isVideoFile(photos.get(1).getPhoto())) {
                            vh.img_video_play_two.setVisibility(View.VISIBLE);
                        }
                        if (FileUtils.isVideoFile(photos.get(2).getPhoto())) {
                            vh.img_video_play_three.setVisibility(View.VISIBLE);
                        }
                        Glide.with(context)
                                .asBitmap()
                                .load(photos.get(0).getThumb())
                                .into(vh.photo_one);
                        Glide.with(context)
                                .asBitmap()
                                .load(photos.get(1).getThumb())
                                .into(vh.photo_two);
                        Glide.with(context)
                                .asBitmap()
                                .load(photos.get(2).getThumb())
                                .into(vh.photo_three);
                        setPhotoTag(vh.photo_one, position, 0);
                        setPhotoTag(vh.photo_two, position, 1);
                        setPhotoTag(vh.photo_three, position, 2);
                    }
                    break;
            }
        }
    }

    /**
     * Stores the row position and photo index in the view's tags and attaches the shared photo
     * listener. One listener can then tell which photo of which row was tapped. With no listener
     * set, nothing is tagged or attached.
     */
    private void setPhotoTag(ImageView view, int position, int photoIndex) {
        if (photoClickListener != null) {
            view.setTag(R.id.tag_position, position);
            view.setTag(R.id.tag_index, photoIndex);
            view.setOnClickListener(photoClickListener);
        }
    }


}
