/*
 * Renders a list of MonentItem records in a RecyclerView, creating one of five holder classes over
 * four row layouts according to each item's type number, and groups rows under sticky date
 * headers. onCreateViewHolder maps the type to a holder and layout. onBindViewHolder then branches
 * on the holder's class to fill icons, labels, times, notes and, for general rows, a photo grid or
 * voice block. getHeaderId and onBindHeaderViewHolder both take the header from the first ten
 * characters of the item's date. The item list is kept by reference, the item-click listener is
 * static and shared by every instance, and the photo and voice click listeners must be set before
 * rows bind, because each tapped view is tagged with its row position and entry index at bind
 * time.
 */
package com.draralia.teacher.module.principal_hub;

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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.ActivityItem;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.imageview.RatioValueImageView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Each adapter position is one MonentItem. Headers take no positions of their own; they come from
 * the header id returned for each position.
 */
public class PricipalEmailDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<PricipalEmailDetailAdapter.ActivityListHeaderHolder>
{

    /**
     * The caller's list, kept by reference rather than copied, so outside changes must be followed
     * by the usual notify calls. Only getItemCount tolerates null; the other methods index the
     * list directly.
     */
    private ArrayList<MonentItem> items;

    /**
     * Static, so setting it on any instance replaces it for every instance. It is read only when a
     * holder is created and each holder keeps its own copy, so a holder created before the setter
     * runs keeps the earlier value, possibly null.
     */
    public static ItemClickListener itemClickListener;

    /**
     * A WeakReference does not keep the activity alive; this same reference object is handed to
     * every holder created.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Read during binding: if it is still null when a row binds, no photo click handler is
     * attached for that row, so it should be set before rows are bound.
     */
    private View.OnClickListener photoClickListener;

    /**
     * The same timing rule as the photo listener applies here, for the voice block of general
     * rows.
     */
    private View.OnClickListener contentClickListener;


    /**
     * Stores the list itself and wraps the activity; no copy is made and no notify call is issued.
     */
    public PricipalEmailDetailAdapter(ArrayList<MonentItem> items, Activity activity) {
        this.items = items;
        this.activityRef = new WeakReference<>(activity);
    }


    /**
     * Writes the static field, so the value applies to every adapter instance, but only to holders
     * created from now on.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        PricipalEmailDetailAdapter.itemClickListener = itemClickListener;
    }

    public void setPhotoClickListener(View.OnClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public void setContentClickListener(View.OnClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }


    public void setItemSelectListener(PricipalEmailDetailAdapter.ItemSelectListener itemSelectListener) {
    }


    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        if (null == items) {

            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's own type number unchanged. onCreateViewHolder maps 0 to food, 1 to
        // nap, 2 to toileting, 3 to medication, and every other value, including 8, to the general
        // row.
        return items.get(position).getType();
    }

    @Override
    public long getHeaderId(int position) {
        // getDate returns null for a position outside the list, and TextUtils.isEmpty treats null
        // and "" alike, so both give header id 0 and land under one shared header.
        String string = getDate(position);
        if (TextUtils.isEmpty(string)) {
            return 0;
        }
        // Only the first ten characters decide the header, which is the yyyy-MM-dd part of a
        // yyyy-MM-ddTHH:mm:ss value, so every item from one day gets one id. The length check
        // keeps substring from throwing on shorter strings, which are hashed whole.
        int length = string.length();
        if (length > 10) {
            string = string.substring(0, 10);
        }
        // The id is the string's hashCode, so equal day strings always give equal ids.
        return string.hashCode();
    }


    /**
     * Chooses the fill code by the holder's class, which onCreateViewHolder picked from the item's
     * type. Holders are recycled between positions, so each branch first resets the visibility of
     * the views it may change; text a branch does not set keeps whatever an earlier item left
     * there.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActivityListFoodHolder) {
            ActivityListFoodHolder setViewHolder = (ActivityListFoodHolder) holder;
            // Resources are read from the row's own context rather than from the stored activity.
            Context context = setViewHolder.itemView.getContext();
            MonentItem model = getItem(position);
            int itemType = model.getType();
            // The icon and label come from the type number; only type 0 creates this holder, so
            // these are the food icon and label.
            int avatarIconId = getIconRes(itemType);
            int labelId = getLabelRes(itemType);

            setViewHolder.imgActivityListItemAvatar.setImageResource(avatarIconId);
            setViewHolder.textActivityListItemType.setText(labelId);
            setViewHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);

            //默认可见
            setViewHolder.extActivityListItemfood.setVisibility(View.VISIBLE);
            setViewHolder.extActivityListItemfoodOption.setVisibility(View.VISIBLE);

            // The three photo slots start hidden, and nothing later in this branch shows them, so
            // food rows display no photos.
            setViewHolder.photo_one.setVisibility(View.GONE);
            setViewHolder.photo_two.setVisibility(View.GONE);
            setViewHolder.photo_three.setVisibility(View.GONE);

            if (model.getDate() != null)
            {

                // At least 16 characters are needed for substring(11, 16) to be in range; for
                // yyyy-MM-ddTHH:mm:ss it yields HH:mm. A null or shorter date leaves the date view
                // unchanged.
                if (model.getDate().length() >= 16)

                {
                    setViewHolder.textActivityListItemDate.setText(model.getDate().substring(11, 16));

                }
            }
            // Only null hides the notes; an empty string keeps the view visible with no text.
            if (model.getNots() != null) {
                setViewHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                setViewHolder.textActivityListItemDesc.setText(model.getNots());
            } else {
                setViewHolder.textActivityListItemDesc.setVisibility(View.GONE);
            }

            if(model.getTeachername().replace(" ","").trim().length()>2)
            {
                setViewHolder.tv_teacher_name.setText(model.getTeachername());

            }else
            {
                setViewHolder.tv_teacher_name.setText(context.getResources().getString(R.string.name));

            }
            setViewHolder.tv_teacher_name.setText(model.getTeachername());

            setViewHolder.extActivityListItemfood.setVisibility(View.VISIBLE);
            // When the amount type is not 0, the bottle amount string is shown instead. A food
            // amount outside 0 to 3 matches no case and sets no text, so the view keeps its
            // previous text.
            if (model.getAmountType() == 0) {//取值：0，1   0：选中标示；1：数量标示
                switch (model.getFoodAmount()) {//取值：0，1,2,3   0：全部；1：大部分；2：有些；3：不吃
                    case 0:
                        // Each choice is shown as the food label, a colon, then the amount label.
                        setViewHolder.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_all));
                        break;
                    case 1:
                        setViewHolder.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_most));
                        break;
                    case 2:
                        setViewHolder.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_some));
                        break;
                    case 3:
                        setViewHolder.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_none));
                        break;
                }
            } else {
                // An amount without a '.' is shown whole. Otherwise only the integer part is shown,
                // so "120.5" is displayed as "120 ml".
                String change =  model.getBottleAmount().indexOf(".") < 0 ? model.getBottleAmount() : model.getBottleAmount().substring(0,model.getBottleAmount().indexOf("."));
                // The bottle label, a colon, the trimmed amount and " ml" are joined into one
                // line.
                setViewHolder.extActivityListItemfood.setText(context.getString(R.string.txt_infant_food_single_choice_bottle) + ":" + change + " ml");

            }

            // Builds the meal label, a colon, then every item name followed by a comma, and
            // finally cuts at the last comma. With items A and B the buffer reads label:A,B, and
            // label:A,B is shown; with no items it has no comma and label: is shown as built.
            StringBuffer stringBuffer = new StringBuffer();
            // Cases 0 to 4 differ only in the meal label (breakfast, morning snack, lunch,
            // afternoon snack, dinner); a meal type outside that range sets nothing and leaves the
            // option view's previous text.
            switch (model.getMealType())
            {
                case 0:
                    stringBuffer.append(context.getString(R.string.txt_infant_food_type_breakfast));
                    stringBuffer.append(":");
                    // A null or empty meal list adds no names, leaving just the label and the
                    // colon.
                    if(model.getMealItemList() != null && model.getMealItemList().size() > 0)
                    {
                        for (ActivityItem.MealItem mealItem : model.getMealItemList())
                        {
                            stringBuffer.append(mealItem.getName()+",");
                        }
                    }
                    // lastIndexOf finds the comma after the final name, so only that trailing
                    // comma is dropped; commas earlier in the text stay.
                    if(stringBuffer.toString().contains(","))
                    {
                        setViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0,stringBuffer.lastIndexOf(",")));
                    }else
                    {
                        setViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString());
                    }
                    break;
                case 1:
                    stringBuffer.append(context.getString(R.string.txt_infant_food_type_am_snack));
                    stringBuffer.append(":");
                    if(model.getMealItemList() != null && model.getMealItemList().size() > 0)
                    {
                        for (ActivityItem.MealItem mealItem : model.getMealItemList())
                        {
                            stringBuffer.append(mealItem.getName()+",");
                        }
                    }
                    if(stringBuffer.toString().contains(","))
                    {
                        setViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0,stringBuffer.lastIndexOf(",")));
                    }else
                    {
                        setViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString());
                    }
                    break;
                case 2:
                    stringBuffer.append(context.getString(R.string.txt_infant_food_type_lunch));
                    stringBuffer.append(":");
                    if(model.getMealItemList() != null && model.getMealItemList().size() > 0)
                    {
                        for (ActivityItem.MealItem mealItem : model.getMealItemList())
                        {
                            stringBuffer.append(mealItem.getName()+",");
                        }
                    }
                    if(stringBuffer.toString().contains(","))
                    {
                        setViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0,stringBuffer.lastIndexOf(",")));
                    }else
                    {
                        setViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString());
                    }
                    break;
                case 3:
                    stringBuffer.append(context.getString(R.string.txt_infant_food_type_pm_snack));
                    stringBuffer.append(":");
                    if(model.getMealItemList() != null && model.getMealItemList().size() > 0)
                    {
                        for (ActivityItem.MealItem mealItem : model.getMealItemList())
                        {
                            stringBuffer.append(mealItem.getName()+",");
                        }
                    }
                    if(stringBuffer.toString().contains(","))
                    {
                        setViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0,stringBuffer.lastIndexOf(",")));
                    }else
                    {
                        setViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString());
                    }
                    break;
                case 4:
                    stringBuffer.append(context.getString(R.string.txt_infant_food_type_dinner));
                    stringBuffer.append(":");
                    if(model.getMealItemList() != null && model.getMealItemList().size() > 0)
                    {
                        for (ActivityItem.MealItem mealItem : model.getMealItemList())
                        {
                            stringBuffer.append(mealItem.getName()+",");
                        }
                    }
                    if(stringBuffer.toString().contains(","))
                    {
                        setViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0,stringBuffer.lastIndexOf(",")));
                    }else
                    {
                        setViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString());
                    }
                    break;
            }


            // getMonentPhotos must not return null, since size() is called on it without a check.
            List<MonentItem.MonentPhoto> list = model.getMonentPhotos();
            if(list.size() <= 0)
            {
                ((ActivityListFoodHolder) holder).photo_one.setVisibility(View.GONE);
                ((ActivityListFoodHolder) holder).photo_two.setVisibility(View.GONE);
                ((ActivityListFoodHolder) holder).photo_three.setVisibility(View.GONE);
            }

        }else if (holder instanceof ActivityListNapHolder)
        {
            // Nap rows show a start-to-end time range and a sleep-quality line in addition to the
            // fields every row shares.
            ActivityListNapHolder activityListNapHolder = (ActivityListNapHolder) holder;
            Context context = activityListNapHolder.itemView.getContext();
            MonentItem model = getItem(position);
            int itemType = model.getType();
            int avatarIconId = getIconRes(itemType);
            int labelId = getLabelRes(itemType);
            activityListNapHolder.imgActivityListItemAvatar.setImageResource(avatarIconId);
            activityListNapHolder.textActivityListItemType.setText(labelId);
            activityListNapHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);

            activityListNapHolder.photo_one.setVisibility(View.GONE);
            activityListNapHolder.photo_two.setVisibility(View.GONE);
            activityListNapHolder.photo_three.setVisibility(View.GONE);



            // Nap rows remove "T" and "+" and then take characters 10 to 14. For example,
            // "yyyy-MM-ddTHH:mm:ss+hh:mm" becomes "yyyy-MM-ddHH:mm:ss..." and yields "HH:mm".
            // A null date, or one shorter than 15 characters after removal, gives an empty start.
            String START_TIME = "";
            if(model.getDate()!=null && model.getDate().replace("T","").replace("+","").length()>=15)
                START_TIME = model.getDate().replace("T","").replace("+","").substring(10,15);
            // Stays null when there is no usable end time, which selects the start-only text
            // below.
            String END_TIME = null;
            // Like the start, the end-time length is checked after "T" and "+" are removed.
            if(model.getEndTime()!=null)
                if(model.getEndTime().replace("T","").replace("+","").length()>=15)
                {
                  END_TIME = model.getEndTime().replace("T","").replace("+","").substring(10,15);
                }
            // With both times the view reads HH:mm - HH:mm; otherwise it shows only the start,
            // which may be empty.
            if(END_TIME!=null)
            {
                activityListNapHolder.textActivityListItemDate.setText(START_TIME+" - "+END_TIME);
            }else
            {
                activityListNapHolder.textActivityListItemDate.setText(START_TIME);
            }

            if (model.getTeachername().replace(" ", "").trim().length() > 2)

            {
                activityListNapHolder.tv_teacher_name.setText(model.getTeachername());
            }
            activityListNapHolder.tv_teacher_name.setText(model.getTeachername());

            // Null hides the notes; empty text still leaves the view visible.
            if (model.getNots() != null) {
                activityListNapHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                activityListNapHolder.textActivityListItemDesc.setText(model.getNots());
            } else {
                activityListNapHolder.textActivityListItemDesc.setVisibility(View.GONE);
            }
            List<MonentItem.MonentPhoto> list = model.getMonentPhotos();
            if (list.size() <= 0) {
                ((ActivityListNapHolder) holder).photo_one.setVisibility(View.GONE);
                ((ActivityListNapHolder) holder).photo_two.setVisibility(View.GONE);
                ((ActivityListNapHolder) holder).photo_three.setVisibility(View.GONE);
            }

            // Tags 0, 1 and 2 pick the adequate, normal or inadequate quality text, appended
            // directly after the sleep-quality prefix with no separator. Any other tag hides the
            // view, so a recycled row never keeps the previous item's quality line.
            if (model.getTag()==0) {

                StringBuffer stringBuffer = new StringBuffer().append(
                context.getResources().getString(R.string.txt_infant_tracking_sleep_quality)).append(
                        context.getResources().getString(R.string.txt_infant_tracking_sleep_quality_adequate));
                activityListNapHolder.text_activity_list_item_quality.setVisibility(View.VISIBLE);
                activityListNapHolder.text_activity_list_item_quality.setText(stringBuffer.toString());

            }else if (model.getTag()==1) {
                StringBuffer stringBuffer = new StringBuffer().append(
                context.getResources().getString(R.string.txt_infant_tracking_sleep_quality)).append(
                        context.getResources().getString(R.string.txt_infant_tracking_sleep_quality_normal));
                activityListNapHolder.text_activity_list_item_quality.setVisibility(View.VISIBLE);
                activityListNapHolder.text_activity_list_item_quality.setText(stringBuffer.toString());
            }else if (model.getTag()==2) {
                StringBuffer stringBuffer = new StringBuffer().append(
                context.getResources().getString(R.string.txt_infant_tracking_sleep_quality)).append(
                        context.getResources().getString(R.string.txt_infant_tracking_sleep_quality_inadequate));
                activityListNapHolder.text_activity_list_item_quality.setVisibility(View.VISIBLE);
                activityListNapHolder.text_activity_list_item_quality.setText(stringBuffer.toString());
            }else
            {
              activityListNapHolder.text_activity_list_item_quality.setVisibility(View.GONE);
            }

        } else if (holder instanceof ActivityListPottyHolder) {//doiletting
            // Toileting rows put the time into their own time view, because the bound layout has
            // no date view.
            ActivityListPottyHolder activityListPottyHolder = (ActivityListPottyHolder) holder;
            Context context = activityListPottyHolder.itemView.getContext();
            MonentItem model = getItem(position);
            int itemType = model.getType();
            int avatarIconId = getIconRes(itemType);
            int labelId = getLabelRes(itemType);
            activityListPottyHolder.textActivityListItemType.setText(labelId);
            activityListPottyHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            activityListPottyHolder.extActivityListItemfoodOption.setVisibility(View.VISIBLE);
            activityListPottyHolder.photo_one.setVisibility(View.GONE);
            activityListPottyHolder.photo_two.setVisibility(View.GONE);
            activityListPottyHolder.photo_three.setVisibility(View.GONE);


            if(model.getTeachername().replace(" ","").trim().length()>2)
            {
                activityListPottyHolder.tv_teacher_name.setText(model.getTeachername());
            }
            activityListPottyHolder.tv_teacher_name.setText(model.getTeachername());

            // As in food rows, substring(11, 16) needs a date of at least 16 characters and gives
            // HH:mm; otherwise the time view is left unchanged.
            if (model.getDate() != null)

                if (model.getDate().length() >= 16)

                {
                    activityListPottyHolder.textActivityListItemTime.setText(model.getDate().substring(11, 16));
                }



            if (model.getNots() != null) {
                activityListPottyHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                activityListPottyHolder.textActivityListItemDesc.setText(model.getNots());
            } else {
                activityListPottyHolder.textActivityListItemDesc.setVisibility(View.GONE);
            }

            StringBuffer stringBuffer = new StringBuffer();



            if(stringBuffer.toString().contains(","))
            {
                activityListPottyHolder.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0,stringBuffer.lastIndexOf(",")));
            }else
            {
                activityListPottyHolder.extActivityListItemfoodOption.setText(stringBuffer.toString());
            }

            List<MonentItem.MonentPhoto> list = model.getMonentPhotos();

            if (list.size() <= 0) {
                ((ActivityListPottyHolder) holder).photo_one.setVisibility(View.GONE);
                ((ActivityListPottyHolder) holder).photo_two.setVisibility(View.GONE);
                ((ActivityListPottyHolder) holder).photo_three.setVisibility(View.GONE);
            }
        } else if (holder instanceof ActivityListMedicineHolder) {//medication
            // Medication rows fill the same shared fields as nap rows but without a time range or
            // a quality line, using the layout the two types share.
            ActivityListMedicineHolder activityListMedicineHolder = (ActivityListMedicineHolder) holder;
            Context context = activityListMedicineHolder.itemView.getContext();
            MonentItem model = getItem(position);
            int itemType = model.getType();
            int avatarIconId = getIconRes(itemType);
            int labelId = getLabelRes(itemType);

            if(model.getTeachername().replace(" ","").trim().length()>2)
            {
                activityListMedicineHolder.tv_teacher_name.setText(model.getTeachername());
            }
            activityListMedicineHolder.tv_teacher_name.setText(model.getTeachername());


            activityListMedicineHolder.imgActivityListItemAvatar.setImageResource(avatarIconId);
            activityListMedicineHolder.textActivityListItemType.setText(labelId);
            activityListMedicineHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);

            activityListMedicineHolder.photo_one.setVisibility(View.GONE);
            activityListMedicineHolder.photo_two.setVisibility(View.GONE);
            activityListMedicineHolder.photo_three.setVisibility(View.GONE);

            // HH:mm goes into the date view here, since this holder binds no time view; a date
            // under 16 characters leaves it unchanged.
            if (model.getDate() != null)

                if (model.getDate().length() >= 16)

                {
                    activityListMedicineHolder.textActivityListItemDate.setText(model.getDate().substring(11, 16));
                }


            if (model.getNots() != null) {
                activityListMedicineHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                activityListMedicineHolder.textActivityListItemDesc.setText(model.getNots());
            } else {
                activityListMedicineHolder.textActivityListItemDesc.setVisibility(View.GONE);
            }

            List<MonentItem.MonentPhoto> list = model.getMonentPhotos();
            if (list.size() <= 0) {
                ((ActivityListMedicineHolder) holder).photo_one.setVisibility(View.GONE);
                ((ActivityListMedicineHolder) holder).photo_two.setVisibility(View.GONE);
                ((ActivityListMedicineHolder) holder).photo_three.setVisibility(View.GONE);
            }

        } else if (holder instanceof ActivityListHolder) {//自定义的Item
            // General rows show the poster's name and avatar, a photo grid or voice block, the
            // comments text and the item's date.
            ActivityListHolder activityListHolder = (ActivityListHolder) holder;

            Context context = activityListHolder.itemView.getContext();
            MonentItem model = getItem(position);
            int itemType = model.getType();
            int avatarIconId = getIconRes(itemType);
            int labelId = getLabelRes(itemType);

            if (null != model) {
                // The type label view shows the teacher's name in this branch, not a type label.
                activityListHolder.textActivityListItemType.setText(model.getTeachername());

                // Loads the avatar as a bitmap; the placeholder drawable shows while it loads and
                // the same drawable replaces a failed load.
                Glide.with(context).asBitmap()
                        .load(model.getAvator())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_application_parent)
                                .error(R.drawable.ic_application_parent))
                        .into(activityListHolder.imgActivityListItemAvatar);
            }

            // All nine slots, the three container rows and the voice block are hidden first,
            // because a recycled holder may still show the previous item's layout; the checks
            // below turn back on only what this item needs.
            activityListHolder.photo_one.setVisibility(View.GONE);
            activityListHolder.photo_two.setVisibility(View.GONE);
            activityListHolder.photo_three.setVisibility(View.GONE);
            activityListHolder.photo_four.setVisibility(View.GONE);
            activityListHolder.photo_five.setVisibility(View.GONE);
            activityListHolder.photo_six.setVisibility(View.GONE);
            activityListHolder.photo_seven.setVisibility(View.GONE);
            activityListHolder.photo_eight.setVisibility(View.GONE);
            activityListHolder.photo_nine.setVisibility(View.GONE);

            activityListHolder.llActivityListItemPhotoContainer.setVisibility(View.GONE);
            activityListHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.GONE);
            activityListHolder.llActivityListItemPhotoContainer_bottom.setVisibility(View.GONE);
            activityListHolder.rl_content_voice.setVisibility(View.GONE);

            if (model.getMonentPhotos().size() > 0) {


                // A first entry ending in .aac marks a voice item: the voice block is shown
                // instead of the top container row.
                if (!TextUtils.isEmpty(model.getMonentPhotos().get(0).getPhoto()) && model.getMonentPhotos().get(0).getPhoto().endsWith(".aac")) {
                    activityListHolder.rl_content_voice.setVisibility(View.VISIBLE);
                } else {
                    activityListHolder.llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                    // Slots come in rows of three: 1 to 3 entries use the top row, 4 to 6 add the
                    // middle row, and 7 or more add the bottom row. For example, 5 entries make
                    // the top and middle rows visible.
                    if (model.getMonentPhotos().size() > 3) {
                        activityListHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    }
                    if (model.getMonentPhotos().size() > 6) {
                        activityListHolder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                    }


                }

                // Fills the slots, thumbnails and click tags according to the list size; see
                // bindPhotos.
                bindPhotos(activityListHolder, context, model.getMonentPhotos(), position);


            }

            // Null or empty comments hide the view; otherwise the comments text is shown.
            if (!TextUtils.isEmpty(model.getComments_and_observations())) {
                activityListHolder.extActivityListItemfood.setVisibility(View.VISIBLE);
                activityListHolder.extActivityListItemfood.setText(model.getComments_and_observations());
            } else {
                activityListHolder.extActivityListItemfood.setVisibility(View.GONE);
            }
            // The raw date string goes into text_private unchanged; a null date leaves the view's
            // previous text.
            if (model.getDate() != null) {
                activityListHolder.text_private.setText(model.getDate());
            }
            // getStudent_avatar() is written as text into textActivityListItemDate.
            activityListHolder.textActivityListItemDate.setText(model.getStudent_avatar());


            if (model.getMonentPhotos().size() > 8) {
                activityListHolder.tv_pic_num.setVisibility(View.GONE);
                activityListHolder.tv_pic_num.setText(String.format(context.getResources().getString(R.string.text_record_pic_total), model.getMonentPhotos().size()));
            } else {
                activityListHolder.tv_pic_num.setVisibility(View.GONE);

            }
        } else {
            MonentItem model = getItem(position);
        }

    }

    /**
     * A range-checked lookup: any position below 0, or at or beyond the list size, returns null,
     * which getHeaderId turns into 0 and onBindHeaderViewHolder skips.
     */
    private String getDate(int position) {
        String strDate = null;
        if (position <= items.size() - 1 && position > -1) {
            strDate = items.get(position).getDate();
        }
        return strDate;
    }


    /**
     * Tags the voice block with the row position under tag_position and the entry index under
     * tag_index, so the one shared listener can read back which item and entry was tapped. With no
     * content listener set nothing is attached, and any listener from an earlier bind stays in
     * place.
     */
    private void bindVoiceClick(RelativeLayout rl_content_voice, int activityPos, int photoIndex) {

        if (contentClickListener != null) {
            rl_content_voice.setTag(R.id.tag_position, activityPos);
            rl_content_voice.setTag(R.id.tag_index, photoIndex);
            rl_content_voice.setOnClickListener(contentClickListener);
        }
    }

    /**
     * Shows as many slots as there are entries, up to nine, loads each thumbnail with Glide and
     * tags each slot through bindPhotoClick. getPhoto() decides the video and voice handling,
     * while getThumb() is the image actually displayed.
     */
    private void bindPhotos(ActivityListHolder activityListHolder, Context context, List<MonentItem.MonentPhoto> photoList, int activityPos) {
        if ((photoList == null) && (photoList.size() == 0)) {
            return;
        }

        // The overlays are reset first because the cases below only ever turn them on.
        activityListHolder.img_video_play_one.setVisibility(View.GONE);
        activityListHolder.img_video_play_two.setVisibility(View.GONE);
        activityListHolder.img_video_play_three.setVisibility(View.GONE);

        // Sizes above 8 are clamped to 9, so 12 entries fill all nine slots and the rest are not
        // shown; size 0 falls through to default.
        switch (photoList.size() > 8 ? 9 : photoList.size()) {
            case 1:

                // A single .aac entry gets only the voice click binding, and its photo slot stays
                // hidden.
                if (!TextUtils.isEmpty(photoList.get(0).getPhoto()) && photoList.get(0).getPhoto().endsWith(".aac")) {
                    bindVoiceClick(activityListHolder.rl_content_voice, activityPos, 0);
                } else {
                    activityListHolder.photo_one.setVisibility(View.VISIBLE);
                    // FileUtils.isVideoFile is judged on the full photo path, while the slot shows
                    // the thumbnail.
                    if (FileUtils.isVideoFile(photoList.get(0).getPhoto())) {
                        activityListHolder.img_video_play_one.setVisibility(View.VISIBLE);
                    }
                    Glide.with(context).load(photoList.get(0).getThumb()).into(activityListHolder.photo_one);
                    bindPhotoClick(activityListHolder.photo_one, activityPos, 0);
                }
                break;


            case 2:
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);

                if (FileUtils.isVideoFile(photoList.get(0).getPhoto())) {
                    activityListHolder.img_video_play_one.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideoFile(photoList.get(1).getPhoto())) {
                    activityListHolder.img_video_play_two.setVisibility(View.VISIBLE);
                }

                // Cases 1 to 3 load with Glide's default target type, while the cases from 4 on
                // call asBitmap(), which decodes a single still frame.
                Glide.with(context).load(photoList.get(0).getThumb()).into(activityListHolder.photo_one);
                Glide.with(context).load(photoList.get(1).getThumb()).into(activityListHolder.photo_two);

                bindPhotoClick(activityListHolder.photo_one, activityPos, 0);
                bindPhotoClick(activityListHolder.photo_two, activityPos, 1);
                break;

            case 3:
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);
                activityListHolder.photo_three.setVisibility(View.VISIBLE);

                if (FileUtils.isVideoFile(photoList.get(0).getPhoto())) {
                    activityListHolder.img_video_play_one.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideoFile(photoList.get(1).getPhoto())) {
                    activityListHolder.img_video_play_two.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideoFile(photoList.get(2).getPhoto())) {
                    activityListHolder.img_video_play_three.setVisibility(View.VISIBLE);
                }

                Glide.with(context).load(photoList.get(0).getThumb()).into(activityListHolder.photo_one);
                Glide.with(context).load(photoList.get(1).getThumb()).into(activityListHolder.photo_two);
                Glide.with(context).load(photoList.get(2).getThumb()).into(activityListHolder.photo_three);

                bindPhotoClick(activityListHolder.photo_one, activityPos, 0);
                bindPhotoClick(activityListHolder.photo_two, activityPos, 1);
                bindPhotoClick(activityListHolder.photo_three, activityPos, 2);
                break;

            // From four entries the middle row is shown as well. Only the first three slots have
            // play overlays, so a video in slot four or later gets none.
            case 4:
                activityListHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);
                activityListHolder.photo_three.setVisibility(View.VISIBLE);
                activityListHolder.photo_four.setVisibility(View.VISIBLE);
                if (FileUtils.isVideoFile(photoList.get(0).getPhoto())) {
                    activityListHolder.img_video_play_one.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideoFile(photoList.get(1).getPhoto())) {
                    activityListHolder.img_video_play_two.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideoFile(photoList.get(2).getPhoto())) {
                    activityListHolder.img_video_play_three.setVisibility(View.VISIBLE);
                }

                Glide.with(context).asBitmap().load(photoList.get(0).getThumb()).into(activityListHolder.photo_one);
                Glide.with(context).asBitmap().load(photoList.get(1).getThumb()).into(activityListHolder.photo_two);
                Glide.with(context).asBitmap().load(photoList.get(2).getThumb()).into(activityListHolder.photo_three);

                Glide.with(context).asBitmap().load(photoList.get(3).getThumb()).into(activityListHolder.photo_four);

                bindPhotoClick(activityListHolder.photo_one, activityPos, 0);
                bindPhotoClick(activityListHolder.photo_two, activityPos, 1);
                bindPhotoClick(activityListHolder.photo_three, activityPos, 2);
                bindPhotoClick(activityListHolder.photo_four, activityPos, 3);
                break;

            // Cases 5 to 9 make no video check, so no play overlay is shown on any slot.
            case 5:
                activityListHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);
                activityListHolder.photo_three.setVisibility(View.VISIBLE);
                activityListHolder.photo_four.setVisibility(View.VISIBLE);
                activityListHolder.photo_five.setVisibility(View.VISIBLE);

                Glide.with(context).asBitmap().load(photoList.get(0).getThumb()).into(activityListHolder.photo_one);
                Glide.with(context).asBitmap().load(photoList.get(1).getThumb()).into(activityListHolder.photo_two);
                Glide.with(context).asBitmap().load(photoList.get(2).getThumb()).into(activityListHolder.photo_three);

                Glide.with(context).asBitmap().load(photoList.get(3).getThumb()).into(activityListHolder.photo_four);
                Glide.with(context).asBitmap().load(photoList.get(4).getThumb()).into(activityListHolder.photo_five);

                bindPhotoClick(activityListHolder.photo_one, activityPos, 0);
                bindPhotoClick(activityListHolder.photo_two, activityPos, 1);
                bindPhotoClick(activityListHolder.photo_three, activityPos, 2);
                bindPhotoClick(activityListHolder.photo_four, activityPos, 3);
                bindPhotoClick(activityListHolder.photo_five, activityPos, 4);
                break;


            case 6:
                activityListHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);
                activityListHolder.photo_three.setVisibility(View.VISIBLE);
                activityListHolder.photo_four.setVisibility(View.VISIBLE);
                activityListHolder.photo_five.setVisibility(View.VISIBLE);
                activityListHolder.photo_six.setVisibility(View.VISIBLE);

                Glide.with(context).asBitmap().load(photoList.get(0).getThumb()).into(activityListHolder.photo_one);
                Glide.with(context).asBitmap().load(photoList.get(1).getThumb()).into(activityListHolder.photo_two);
                Glide.with(context).asBitmap().load(photoList.get(2).getThumb()).into(activityListHolder.photo_three);

                Glide.with(context).asBitmap().load(photoList.get(3).getThumb()).into(activityListHolder.photo_four);
                Glide.with(context).asBitmap().load(photoList.get(4).getThumb()).into(activityListHolder.photo_five);
                Glide.with(context).asBitmap().load(photoList.get(5).getThumb()).into(activityListHolder.photo_six);

                bindPhotoClick(activityListHolder.photo_one, activityPos, 0);
                bindPhotoClick(activityListHolder.photo_two, activityPos, 1);
                bindPhotoClick(activityListHolder.photo_three, activityPos, 2);
                bindPhotoClick(activityListHolder.photo_four, activityPos, 3);
                bindPhotoClick(activityListHolder.photo_five, activityPos, 4);
                bindPhotoClick(activityListHolder.photo_six, activityPos, 5);
                break;

            // Seven or more entries also show the bottom row and rl_num.
            case 7:

                activityListHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                activityListHolder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                activityListHolder.rl_num.setVisibility(View.VISIBLE);
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);
                activityListHolder.photo_three.setVisibility(View.VISIBLE);
                activityListHolder.photo_four.setVisibility(View.VISIBLE);
                activityListHolder.photo_five.setVisibility(View.VISIBLE);
                activityListHolder.photo_six.setVisibility(View.VISIBLE);
                activityListHolder.photo_seven.setVisibility(View.VISIBLE);

                Glide.with(context).asBitmap().load(photoList.get(0).getThumb()).into(activityListHolder.photo_one);
                Glide.with(context).asBitmap().load(photoList.get(1).getThumb()).into(activityListHolder.photo_two);
                Glide.with(context).asBitmap().load(photoList.get(2).getThumb()).into(activityListHolder.photo_three);

                Glide.with(context).asBitmap().load(photoList.get(3).getThumb()).into(activityListHolder.photo_four);
                Glide.with(context).asBitmap().load(photoList.get(4).getThumb()).into(activityListHolder.photo_five);
                Glide.with(context).asBitmap().load(photoList.get(5).getThumb()).into(activityListHolder.photo_six);
                Glide.with(context).asBitmap().load(photoList.get(6).getThumb()).into(activityListHolder.photo_seven);

                bindPhotoClick(activityListHolder.photo_one, activityPos, 0);
                bindPhotoClick(activityListHolder.photo_two, activityPos, 1);
                bindPhotoClick(activityListHolder.photo_three, activityPos, 2);
                bindPhotoClick(activityListHolder.photo_four, activityPos, 3);
                bindPhotoClick(activityListHolder.photo_five, activityPos, 4);
                bindPhotoClick(activityListHolder.photo_six, activityPos, 5);
                bindPhotoClick(activityListHolder.photo_seven, activityPos, 6);
                break;


            case 8:
                activityListHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                activityListHolder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                activityListHolder.rl_num.setVisibility(View.VISIBLE);
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);
                activityListHolder.photo_three.setVisibility(View.VISIBLE);
                activityListHolder.photo_four.setVisibility(View.VISIBLE);
                activityListHolder.photo_five.setVisibility(View.VISIBLE);
                activityListHolder.photo_six.setVisibility(View.VISIBLE);
                activityListHolder.photo_seven.setVisibility(View.VISIBLE);
                activityListHolder.photo_eight.setVisibility(View.VISIBLE);

                Glide.with(context).asBitmap().load(photoList.get(0).getThumb()).into(activityListHolder.photo_one);
                Glide.with(context).asBitmap().load(photoList.get(1).getThumb()).into(activityListHolder.photo_two);
                Glide.with(context).asBitmap().load(photoList.get(2).getThumb()).into(activityListHolder.photo_three);

                Glide.with(context).asBitmap().load(photoList.get(3).getThumb()).into(activityListHolder.photo_four);
                Glide.with(context).asBitmap().load(photoList.get(4).getThumb()).into(activityListHolder.photo_five);
                Glide.with(context).asBitmap().load(photoList.get(5).getThumb()).into(activityListHolder.photo_six);
                Glide.with(context).asBitmap().load(photoList.get(6).getThumb()).into(activityListHolder.photo_seven);
                Glide.with(context).asBitmap().load(photoList.get(7).getThumb()).into(activityListHolder.photo_eight);


                bindPhotoClick(activityListHolder.photo_one, activityPos, 0);
                bindPhotoClick(activityListHolder.photo_two, activityPos, 1);
                bindPhotoClick(activityListHolder.photo_three, activityPos, 2);
                bindPhotoClick(activityListHolder.photo_four, activityPos, 3);
                bindPhotoClick(activityListHolder.photo_five, activityPos, 4);
                bindPhotoClick(activityListHolder.photo_six, activityPos, 5);
                bindPhotoClick(activityListHolder.photo_seven, activityPos, 6);
                bindPhotoClick(activityListHolder.photo_eight, activityPos, 7);
                break;

            case 9:
                activityListHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                activityListHolder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                activityListHolder.rl_num.setVisibility(View.VISIBLE);
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);
                activityListHolder.photo_three.setVisibility(View.VISIBLE);
                activityListHolder.photo_four.setVisibility(View.VISIBLE);
                activityListHolder.photo_five.setVisibility(View.VISIBLE);
                activityListHolder.photo_six.setVisibility(View.VISIBLE);
                activityListHolder.photo_seven.setVisibility(View.VISIBLE);
                activityListHolder.photo_eight.setVisibility(View.VISIBLE);
                activityListHolder.photo_nine.setVisibility(View.VISIBLE);

                // Only the nine-entry case applies these options: full disk caching, a placeholder
                // while loading, and fitCenter scaling.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_placeholder)
                        .fitCenter();

                Glide.with(context).asBitmap().load(photoList.get(0).getThumb()).apply(options).into(activityListHolder.photo_one);
                Glide.with(context).asBitmap().load(photoList.get(1).getThumb()).apply(options).into(activityListHolder.photo_two);
                Glide.with(context).asBitmap().load(photoList.get(2).getThumb()).apply(options).into(activityListHolder.photo_three);

                Glide.with(context).asBitmap().load(photoList.get(3).getThumb()).apply(options).into(activityListHolder.photo_four);
                Glide.with(context).asBitmap().load(photoList.get(4).getThumb()).apply(options).into(activityListHolder.photo_five);
                Glide.with(context).asBitmap().load(photoList.get(5).getThumb()).apply(options).into(activityListHolder.photo_six);
                Glide.with(context).asBitmap().load(photoList.get(6).getThumb()).apply(options).into(activityListHolder.photo_seven);
                Glide.with(context).asBitmap().load(photoList.get(7).getThumb()).apply(options).into(activityListHolder.photo_eight);
                Glide.with(context).asBitmap().load(photoList.get(8).getThumb()).apply(options).into(activityListHolder.photo_nine);

                bindPhotoClick(activityListHolder.photo_one, activityPos, 0);
                bindPhotoClick(activityListHolder.photo_two, activityPos, 1);
                bindPhotoClick(activityListHolder.photo_three, activityPos, 2);
                bindPhotoClick(activityListHolder.photo_four, activityPos, 3);
                bindPhotoClick(activityListHolder.photo_five, activityPos, 4);
                bindPhotoClick(activityListHolder.photo_six, activityPos, 5);
                bindPhotoClick(activityListHolder.photo_seven, activityPos, 6);
                bindPhotoClick(activityListHolder.photo_eight, activityPos, 7);
                bindPhotoClick(activityListHolder.photo_nine, activityPos, 8);
                break;


            default:
                // After the clamp, every size from 1 to 9 has its own case, so only an empty list
                // arrives here, and it returns at once.
                if (photoList.size() <= 0) {
                    return;
                }

                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);
                activityListHolder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(photoList.get(0).getThumb()).into(activityListHolder.photo_one);
                Glide.with(context).load(photoList.get(1).getThumb()).into(activityListHolder.photo_two);
                Glide.with(context).load(photoList.get(2).getThumb()).into(activityListHolder.photo_three);
                bindPhotoClick(activityListHolder.photo_one, activityPos, 0);
                bindPhotoClick(activityListHolder.photo_two, activityPos, 1);
                bindPhotoClick(activityListHolder.photo_three, activityPos, 2);
                break;
        }

    }

    /**
     * Uses the same tagging scheme as bindVoiceClick: row position under tag_position and photo
     * index under tag_index. Without a photo listener the view keeps any listener an earlier bind
     * attached.
     */
    private void bindPhotoClick(ImageView view, int activityPos, int photoIndex) {
        if (photoClickListener != null) {
            view.setTag(R.id.tag_position, activityPos);
            view.setTag(R.id.tag_index, photoIndex);
            view.setOnClickListener(photoClickListener);
        }
    }

    @Override
    public ActivityListHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the header view is returned detached and placed by the caller.
        return new ActivityListHeaderHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.layout_activity_list_header,
                parent, false));
    }

    /**
     * Throws for positions outside the list. Unlike getDate, this has no range guard.
     */
    public MonentItem getItem(int pos) {
        return items.get(pos);
    }

    /**
     * Shows the day part of the date as the header, and shows child_report only when that day has
     * at least one food, nap or toileting item.
     */
    @Override
    public void onBindHeaderViewHolder(ActivityListHeaderHolder holder, int position) {
        String strDate = getDate(position);
        // An out-of-range position gives null and leaves the header as it was.
        if (strDate == null) {
            return;
        }
        int length = strDate.length();
        if (length > 10) {
            boolean noFood = true;
            // Scans the whole list on every header bind, so the cost grows with the list size, and
            // every date the scan reaches must be non-null. For example, a day whose items are all
            // type 3 or 8 keeps noFood true and hides child_report.
            for (MonentItem item : items) {
                // contains is used, not startsWith, so an item matches if its date includes the
                // day string anywhere.
                if (!item.getDate().contains(strDate.substring(0, 10))) continue;
                if (item.getType() == 2 || item.getType() == 1 || item.getType() == 0) {
                    noFood = false;
                    break;
                }
            }

            // The header text is the same ten-character prefix that getHeaderId hashes, so the
            // text shown matches the grouping.
            holder.textHeader.setText(strDate.substring(0, 10));
            if (noFood) {
                holder.child_report.setVisibility(View.GONE);
            } else {
                holder.child_report.setVisibility(View.VISIBLE);
            }
        } else {
            // Dates of ten characters or fewer are shown whole, and child_report keeps its
            // previous visibility.
            holder.textHeader.setText(strDate);
        }
    }

    /**
     * Maps the item type to a holder class and layout. Types 1 and 3 inflate the same layout into
     * different holders, and 8 and every unknown type get the general holder. Each holder receives
     * the static click listener as it stands at that moment.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            return new ActivityListFoodHolder(activityRef, itemClickListener,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_item,
                            parent, false));
        } else if (viewType == 2) {

            return new ActivityListPottyHolder(activityRef, itemClickListener,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_potty_item,
                            parent, false));

        } else if (viewType == 1) {

            return new ActivityListNapHolder(activityRef, itemClickListener,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_nap_medicine_item,
                            parent, false));
        } else if (viewType == 3) {
            return new ActivityListMedicineHolder(activityRef, itemClickListener,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_nap_medicine_item,
                            parent, false));
        } else if (viewType == 8) {

            // Type 8 and the fallback below create the same holder from the same layout.
            return new ActivityListHolder(activityRef, itemClickListener,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.pricipal_email_item_pic_item_class,
                            parent, false));
        } else {

            return new ActivityListHolder(activityRef, itemClickListener,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.pricipal_email_item_pic_item_class,
                            parent, false));
        }

    }


    /**
     * 获取Item对应的图片的资源id
     */
    private int getIconRes(int itemType) {
        // Types 5 and 8 share the camera icon, and any unknown type gets the same food icon as
        // type 0.
        int id;
        switch (itemType) {
            case 5:
                id = R.drawable.ic_infant_camera;
                break;
            case 8:
                id = R.drawable.ic_infant_camera;
                break;
            case 1:
                id = R.drawable.ic_infant_sleep;
                break;
            case 3:
                id = R.drawable.ic_infant_medicine;
                break;
            case 2:
                id = R.drawable.ic_infant_toilet;
                break;
            case 0:
                id = R.drawable.ic_infant_food;
                break;
            default:
                id = R.drawable.ic_infant_food;
                break;
        }
        return id;
    }


    /**
     * 获取Item对应的文本的资源id
     */
    private int getLabelRes(int itemType) {
        // Type 8 has no case here, so it and every other unknown type get the food label.
        int id;
        switch (itemType) {
            case 5:
                id = R.string.txt_infant_menu_camera;
                break;
            case 1:
                id = R.string.txt_infant_menu_sleep;
                break;
            case 3:
                id = R.string.txt_infant_menu_medicine;
                break;
            case 2:
                id = R.string.txt_infant_menu_toilet;
                break;
            case 0:
                id = R.string.txt_infant_menu_food;
                break;
            default:
                id = R.string.txt_infant_menu_food;
                break;
        }
        return id;
    }


    public interface AdapterCallback {
    }

    public interface ItemSelectListener {
    }

    /**
     * 饮食类Item的视图
     */
    static class ActivityListFoodHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Copied from the static listener when the holder is built, so a later
         * setItemClickListener call does not reach this holder.
         */
        private ItemClickListener itemClickListener;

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

        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;

        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;

        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;

        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;

        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;
        /**
         * A strong reference read once from the weak one at construction; it is null if the
         * activity was already gone then.
         */
        Activity activity;
        private WeakReference<Activity> activityRef;

        /**
         * ButterKnife.bind must run before any field is used. The whole row is then made clickable
         * and forwards taps to onClick.
         */
        public ActivityListFoodHolder(WeakReference<Activity> activityRef, ItemClickListener itemClickListener, View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition can be -1 (RecyclerView.NO_POSITION) while the row is being laid
            // out or removed, and it is passed on unchecked.
            if (itemClickListener != null) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(view, position);
            }
        }
    }


    /**
     * 睡眠类Item的视图
     */
    static class ActivityListNapHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Copied from the static listener at construction, as in the food holder.
         */
        private ItemClickListener itemClickListener;

        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;

        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;

        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;

        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;

        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;

        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;

        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;

        /**
         * Bound only in this holder, although the medication holder inflates the same layout.
         */
        @BindView(R.id.text_activity_list_item_quality)
        CustomerTextView text_activity_list_item_quality;

        Activity activity;
        private WeakReference<Activity> activityRef;

        /**
         * Uses the same construction order as the food holder: bind the views first, then store
         * the references and make the row clickable.
         */
        public ActivityListNapHolder(WeakReference<Activity> activityRef, ItemClickListener itemClickListener, View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Forwards the layout position, which may be -1 during layout changes.
            if (itemClickListener != null) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(view, position);
            }
        }
    }


    /**
     * 如厕类Item的视图
     */
    static class ActivityListPottyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemClickListener itemClickListener;

        /**
         * Declared as CircleImageView to match the lookup in its binding, while the other holders
         * use ImageView.
         */
        @BindView(R.id.img_activity_list_item_avatar)
        CircleImageView imgActivityListItemAvatar;

        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;

        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;

        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;

        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;

        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;

        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;

        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;

        Activity activity;
        private WeakReference<Activity> activityRef;

        /**
         * Uses the same construction order as the food holder: bind the views first, then store
         * the references and make the row clickable.
         */
        public ActivityListPottyHolder(WeakReference<Activity> activityRef, ItemClickListener itemClickListener, View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(view, position);
            }
        }
    }


    /**
     * 用药类Item的视图
     */
    static class ActivityListMedicineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemClickListener itemClickListener;

        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;

        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;

        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;

        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;

        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;

        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;

        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;


        Activity activity;
        private WeakReference<Activity> activityRef;

        /**
         * Uses the same construction order as the food holder: bind the views first, then store
         * the references and make the row clickable.
         */
        public ActivityListMedicineHolder(WeakReference<Activity> activityRef, ItemClickListener itemClickListener, View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(view, position);
            }
        }
    }


    /**
     * 图片、语音等其余类型Item的视图
     */
    static class ActivityListHolder  extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        /**
         * Copied from the static listener at construction; a later setter call does not change it.
         */
        private ItemClickListener itemClickListener;

        @BindView(R.id.tv_comment_count)
        TextView tv_comment_count;

        @BindView(R.id.tv_prise_count)
        TextView tv_prise_count;

        @BindView(R.id.text_record_tag)
        CustomerTextView text_record_tag;

        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;

        @BindView(R.id.iv_prise)
        ImageView mPraiseCB;

        @BindView(R.id.iv_comment)
        ImageView iv_comment;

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


        @BindView(R.id.iv_album_cover)
        ImageView iv_album_cover;

        @BindView(R.id.tv_album_name)
        CustomerTextView tv_album_name;

        @BindView(R.id.tv_album_count)
        CustomerTextView tv_album_count;

        /**
         * There are only three overlays, matching the first three photo slots.
         */
        @BindView(R.id.img_video_play_one)
        ImageView img_video_play_one;

        @BindView(R.id.img_video_play_two)
        ImageView img_video_play_two;

        @BindView(R.id.img_video_play_three)
        ImageView img_video_play_three;

        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;

        @BindView(R.id.rl_num)
        RelativeLayout rl_num;

        @BindView(R.id.ll_activity_list_item_photo_container_middle)
        LinearLayout llActivityListItemPhotoContainer_middle;


        @BindView(R.id.ll_activity_list_item_photo_container_bottom)
        LinearLayout llActivityListItemPhotoContainer_bottom;

        @BindView(R.id.tv_pic_num)
        CustomerTextView tv_pic_num;

        @BindView(R.id.rl_content_voice)
        RelativeLayout rl_content_voice;

        @BindView(R.id.linear_praise)
        LinearLayout linear_praise;

        @BindView(R.id.rl_album)
        RelativeLayout rl_album;

        @BindView(R.id.relative_fun)
        RelativeLayout relative_fun;

        @BindView(R.id.relative_more)
        RelativeLayout relative_more;

        @BindView(R.id.relative_see_more)
        RelativeLayout relative_see_more;


        @BindView(R.id.rv_comments)
        RecyclerView rv_comments;

        @BindView(R.id.text_private)
        CustomerTextView text_private;


        Activity activity;
        private WeakReference<Activity> activityRef;

        /**
         * ButterKnife.bind fills all 39 view fields before any is used; the row root then forwards
         * taps to onClick.
         */
        public ActivityListHolder(WeakReference<Activity> activityRef, ItemClickListener itemClickListener, View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(view, position);
            }
        }

    }


    /**
     * Declares the same eleven views and the same click forwarding as the food holder.
     */
    static class ActivityPicHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        private ItemClickListener itemClickListener;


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

        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;

        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;

        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;

        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;


        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;



        protected ActivityPicHolder() {
            super(null);

        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(view, position);
            }
        }

    }


    /*
    header的ViewHolder
     */
    static class ActivityListHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Looked up in the header layout inflated by onCreateHeaderViewHolder.
         */
        @BindView(R.id.text_activity_list_header_date)
        TextView textHeader;

        @BindView(R.id.child_report)
        LinearLayout child_report;

        /**
         * Binds both header views at once; this holder takes no click listener and no activity.
         */
        public ActivityListHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
            LogKt.logMessage("click");
        }
    }

    public void setOnCommentClickListener(View.OnClickListener onMoreClickListener) {
    }

    public void setOnMoreClickListener(View.OnClickListener onMoreClickListener) {
    }

    public void setOnFooterClickListener(View.OnClickListener mOnFooterClickListener) {
    }

    public void setOnHeaderClickListener(View.OnClickListener onHeaderClickListener) {
    }

    public void setAdapterCallback(AdapterCallback adapterCallback) {
    }
}
