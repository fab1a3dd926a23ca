/*
 * Feeds a RecyclerView timeline of moment records, grouping them under sticky day headers and
 * drawing each record with a layout picked by its numeric type. getItemViewType returns the
 * record's type, onCreateViewHolder maps it to one of five holder classes, and onBindViewHolder
 * fills that holder's texts, Glide-loaded thumbnails and up to four child avatars. getHeaderId
 * turns the day part of each record's date into an eight-digit number, so records of one day share
 * a header whose text onBindHeaderViewHolder fills. Row taps reach a static ItemClickListener that
 * holders capture when created, while thumbnail taps reach one shared View.OnClickListener that
 * reads position and index tags off the tapped view. The item list is held by reference, not
 * copied.
 */
package com.draralia.teacher.module.newmoment.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.draralia.teacher.R;
import com.draralia.teacher.model.ActivityItem;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 时间线
 */
public class TimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements StickyRecyclerHeadersAdapter<TimeAdapter.ActivityListHeaderHolder> {

    /**
     * Records shown in list order, stored as the caller's own list rather than a copy, so the
     * caller's later edits show up on the next rebind. A null list is reported as zero items by
     * getItemCount.
     */
    private ArrayList<MonentItem> items;
    /**
     * Static, so one listener is shared by every TimeAdapter instance, and setItemClickListener on
     * any of them replaces it for all. Holders copy it when onCreateViewHolder builds them, so it
     * has to be set before the first holders are created; holders built earlier keep the value
     * they got.
     */
    public static ItemClickListener itemClickListener;
    /**
     * The adapter keeps only a weak reference to the host activity. Each holder receives this same
     * reference object at creation and reads the activity from it once.
     */
    private WeakReference<Activity> activityRef;
    /**
     * One listener shared by every thumbnail of every row. bindPhotoClick tags each view with its
     * row position and photo index so the listener can tell taps apart. It stays null until
     * setPhotoClickListener is called, and while it is null no thumbnail gets a click handler from
     * this adapter.
     */
    private View.OnClickListener photoClickListener;

    /**
     * Stores the list as given and wraps the activity in a weak reference; no binding happens
     * until RecyclerView asks for views.
     */
    public TimeAdapter(ArrayList<MonentItem> items, Activity activity) {
        this.items = items;
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Stores the adapter position under tag_position and the photo's index within the record under
     * tag_index, then attaches the shared listener. For example, the third thumbnail of the row at
     * position 4 gets tags 4 and 2. With no photo listener set it does nothing, so the view keeps
     * whatever click state it already had.
     */
    private void bindPhotoClick(ImageView imageView, int position, int index) {
        if (photoClickListener != null) {
            imageView.setTag(R.id.tag_position, position);
            imageView.setTag(R.id.tag_index, index);
            imageView.setOnClickListener(photoClickListener);
        }
    }


    //加载某个孩子照片：活动=食物
    private void loadFoodAvatars(ActivityListFoodHolder foodHolder, Context context, List<MonentItem.StudentInfo> studentInfos) {
        // More than three children: the first three avatars fill slots one, two and thr in that
        // order, and slot for shows the more-children icon instead of a fourth face, so the row
        // never grows past four circles. onBindViewHolder hides all four slots before this call,
        // so each branch only makes the slots it fills visible.
        if (studentInfos.size() > 3) {
            foodHolder.img_item_for.setVisibility(View.VISIBLE);
            foodHolder.img_item_one.setVisibility(View.VISIBLE);
            foodHolder.img_item_thr.setVisibility(View.VISIBLE);
            foodHolder.img_item_two.setVisibility(View.VISIBLE);
            // A null avatar URL loads the default avatar drawable directly. A non-null URL is
            // loaded with that same drawable as Glide's error image, so a failed download also
            // ends on the default picture.
            if (studentInfos.get(0).getAvatar_url() != null) {
                Glide.with(context).asBitmap().load(studentInfos.get(0).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(foodHolder.img_item_one);
            } else {
                Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(foodHolder.img_item_one);
            }
            if (studentInfos.get(1).getAvatar_url() != null) {
                Glide.with(context).asBitmap().load(studentInfos.get(1).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(foodHolder.img_item_two);
            } else {
                Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(foodHolder.img_item_two);
            }
            if (studentInfos.get(2).getAvatar_url() != null) {
                Glide.with(context).asBitmap().load(studentInfos.get(2).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(foodHolder.img_item_thr);
            } else {
                Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(foodHolder.img_item_thr);
            }
            // The fourth slot always shows the fixed more-children drawable, whatever the real
            // count is; five or twenty children look the same here.
            Glide.with(context).asBitmap().load(R.drawable.ic_activity_list_more_child).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(foodHolder.img_item_for);
        } else {
            // Three or fewer children: the more icon is hidden and slots fill from thr backwards.
            // One child uses thr, two use thr and two, and three use thr, two and one, with child
            // 0 always in thr. Left to right, this is the reverse of the order used above for more
            // than three.
            foodHolder.img_item_for.setVisibility(View.GONE);
            int size = studentInfos.size();
            switch (size) {
                // No children leaves every slot hidden, as onBindViewHolder left them.
                case 0:
                    break;
                case 1:
                    foodHolder.img_item_thr.setVisibility(View.VISIBLE);
                    if (studentInfos.get(0).getAvatar_url() != null) {
                        Glide.with(context).asBitmap().load(studentInfos.get(0).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(foodHolder.img_item_thr);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(foodHolder.img_item_thr);
                    }
                    break;
                case 2:
                    foodHolder.img_item_thr.setVisibility(View.VISIBLE);
                    foodHolder.img_item_two.setVisibility(View.VISIBLE);
                    if (studentInfos.get(0).getAvatar_url() != null) {
                        Glide.with(context).asBitmap().load(studentInfos.get(0).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(foodHolder.img_item_thr);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(foodHolder.img_item_thr);
                    }
                    if (studentInfos.get(1).getAvatar_url() != null) {
                        Glide.with(context).asBitmap().load(studentInfos.get(1).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(foodHolder.img_item_two);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(foodHolder.img_item_two);
                    }

                    break;
                case 3:
                    foodHolder.img_item_one.setVisibility(View.VISIBLE);
                    foodHolder.img_item_thr.setVisibility(View.VISIBLE);
                    foodHolder.img_item_two.setVisibility(View.VISIBLE);
                    if (studentInfos.get(0).getAvatar_url() != null) {
                        Glide.with(context).asBitmap().load(studentInfos.get(0).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(foodHolder.img_item_thr);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(foodHolder.img_item_thr);
                    }
                    if (studentInfos.get(1).getAvatar_url() != null) {
                        Glide.with(context).asBitmap().load(studentInfos.get(1).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(foodHolder.img_item_two);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(foodHolder.img_item_two);
                    }
                    if (studentInfos.get(2).getAvatar_url() != null) {
                        Glide.with(context).asBitmap().load(studentInfos.get(2).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(foodHolder.img_item_one);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(foodHolder.img_item_one);
                    }
                    break;
            }
        }
    }

    //加载某个孩子照片：活动=用药
    private void loadMedicineAvatars(ActivityListMedicineHolder medicineHolder, Context context, List<MonentItem.StudentInfo> studentInfos) {
        // Applies the same slot rules as the food version to the medicine holder: with more than
        // three children, children 0 to 2 go to slots one, two and thr and the more icon goes to
        // slot for. Here the more icon is loaded without an error fallback.
        if (studentInfos.size() > 3) {
            medicineHolder.img_item_for.setVisibility(View.VISIBLE);
            medicineHolder.img_item_one.setVisibility(View.VISIBLE);
            medicineHolder.img_item_thr.setVisibility(View.VISIBLE);
            medicineHolder.img_item_two.setVisibility(View.VISIBLE);
            if (studentInfos.get(0).getAvatar_url() != null) {
                Glide.with(context).asBitmap().load(studentInfos.get(0).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(medicineHolder.img_item_one);
            } else {
                Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(medicineHolder.img_item_one);
            }
            if (studentInfos.get(1).getAvatar_url() != null) {
                Glide.with(context).asBitmap().load(studentInfos.get(1).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(medicineHolder.img_item_two);
            } else {
                Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(medicineHolder.img_item_two);
            }
            if (studentInfos.get(2).getAvatar_url() != null) {
                Glide.with(context).asBitmap().load(studentInfos.get(2).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(medicineHolder.img_item_thr);
            } else {
                Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(medicineHolder.img_item_thr);
            }
            // Fixed more-children icon in the fourth slot; it stands for every child past the
            // third.
            Glide.with(context).asBitmap().load(R.drawable.ic_activity_list_more_child).into(medicineHolder.img_item_for);
        } else {
            // One to three children: child 0 goes to thr, child 1 to two and child 2 to one. Zero
            // children leaves all slots hidden.
            medicineHolder.img_item_for.setVisibility(View.GONE);
            int size = studentInfos.size();
            switch (size) {
                case 0:
                    break;
                case 1:
                    medicineHolder.img_item_thr.setVisibility(View.VISIBLE);
                    if (studentInfos.get(0).getAvatar_url() != null) {
                        Glide.with(context).asBitmap().load(studentInfos.get(0).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(medicineHolder.img_item_thr);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(medicineHolder.img_item_thr);
                    }
                    break;
                case 2:
                    medicineHolder.img_item_thr.setVisibility(View.VISIBLE);
                    medicineHolder.img_item_two.setVisibility(View.VISIBLE);
                    if (studentInfos.get(0).getAvatar_url() != null) {
                        Glide.with(context).asBitmap().load(studentInfos.get(0).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(medicineHolder.img_item_thr);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(medicineHolder.img_item_thr);
                    }
                    if (studentInfos.get(1).getAvatar_url() != null) {
                        Glide.with(context).asBitmap().load(studentInfos.get(1).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(medicineHolder.img_item_two);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(medicineHolder.img_item_two);
                    }

                    break;
                case 3:
                    medicineHolder.img_item_one.setVisibility(View.VISIBLE);
                    medicineHolder.img_item_thr.setVisibility(View.VISIBLE);
                    medicineHolder.img_item_two.setVisibility(View.VISIBLE);
                    if (studentInfos.get(0).getAvatar_url() != null) {
                        Glide.with(context).asBitmap().load(studentInfos.get(0).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(medicineHolder.img_item_thr);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(medicineHolder.img_item_thr);
                    }
                    if (studentInfos.get(1).getAvatar_url() != null) {
                        Glide.with(context).load(studentInfos.get(1).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(medicineHolder.img_item_two);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(medicineHolder.img_item_two);
                    }
                    if (studentInfos.get(2).getAvatar_url() != null) {
                        Glide.with(context).asBitmap().load(studentInfos.get(2).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(medicineHolder.img_item_one);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(medicineHolder.img_item_one);
                    }
                    break;
            }
        }
    }

    //加载某个孩子照片：活动=便便
    private void loadPottyAvatars(ActivityListPottyHolder pottyHolder, Context context, List<MonentItem.StudentInfo> studentInfos) {
        // Same slot rules for the potty holder: over three children shows children 0 to 2 left to
        // right plus the more icon. A null URL gets the default avatar directly, and a failed URL
        // load falls back to it.
        if (studentInfos.size() > 3) {
            pottyHolder.img_item_for.setVisibility(View.VISIBLE);
            pottyHolder.img_item_one.setVisibility(View.VISIBLE);
            pottyHolder.img_item_thr.setVisibility(View.VISIBLE);
            pottyHolder.img_item_two.setVisibility(View.VISIBLE);
            if (studentInfos.get(0).getAvatar_url() != null) {
                Glide.with(context).asBitmap().load(studentInfos.get(0).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(pottyHolder.img_item_one);
            } else {
                Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(pottyHolder.img_item_one);
            }
            if (studentInfos.get(1).getAvatar_url() != null) {
                Glide.with(context).asBitmap().load(studentInfos.get(1).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(pottyHolder.img_item_two);
            } else {
                Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(pottyHolder.img_item_two);
            }
            if (studentInfos.get(2).getAvatar_url() != null) {
                Glide.with(context).asBitmap().load(studentInfos.get(2).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(pottyHolder.img_item_thr);
            } else {
                Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(pottyHolder.img_item_thr);
            }
            // The fourth slot holds the more-children drawable, not a child avatar.
            Glide.with(context).asBitmap().load(R.drawable.ic_activity_list_more_child).into(pottyHolder.img_item_for);
        } else {
            // For one to three children, filling starts at thr and moves to two and then one, so a
            // single child sits in thr.
            pottyHolder.img_item_for.setVisibility(View.GONE);
            int size = studentInfos.size();
            switch (size) {
                case 0:
                    break;
                case 1:
                    pottyHolder.img_item_thr.setVisibility(View.VISIBLE);
                    if (studentInfos.get(0).getAvatar_url() != null) {
                        Glide.with(context).asBitmap().load(studentInfos.get(0).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(pottyHolder.img_item_thr);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(pottyHolder.img_item_thr);
                    }
                    break;
                case 2:
                    pottyHolder.img_item_thr.setVisibility(View.VISIBLE);
                    pottyHolder.img_item_two.setVisibility(View.VISIBLE);
                    if (studentInfos.get(0).getAvatar_url() != null) {
                        Glide.with(context).asBitmap().load(studentInfos.get(0).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(pottyHolder.img_item_thr);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(pottyHolder.img_item_thr);
                    }
                    if (studentInfos.get(1).getAvatar_url() != null) {
                        Glide.with(context).asBitmap().load(studentInfos.get(1).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(pottyHolder.img_item_two);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(pottyHolder.img_item_two);
                    }

                    break;
                case 3:
                    pottyHolder.img_item_one.setVisibility(View.VISIBLE);
                    pottyHolder.img_item_thr.setVisibility(View.VISIBLE);
                    pottyHolder.img_item_two.setVisibility(View.VISIBLE);
                    if (studentInfos.get(0).getAvatar_url() != null) {
                        Glide.with(context).asBitmap().load(studentInfos.get(0).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(pottyHolder.img_item_thr);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(pottyHolder.img_item_thr);
                    }
                    if (studentInfos.get(1).getAvatar_url() != null) {
                        Glide.with(context).asBitmap().load(studentInfos.get(1).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(pottyHolder.img_item_two);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(pottyHolder.img_item_two);
                    }
                    if (studentInfos.get(2).getAvatar_url() != null) {
                        Glide.with(context).asBitmap().load(studentInfos.get(2).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(pottyHolder.img_item_one);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(pottyHolder.img_item_one);
                    }
                    break;
            }
        }
    }

    //加载某个孩子照片：活动=午睡
    private void loadNapAvatars(ActivityListNapHolder napHolder, Context context, List<MonentItem.StudentInfo> studentInfos) {
        // Checks with TextUtils.isEmpty rather than for null only, so an empty URL string also
        // goes straight to the default avatar instead of being handed to Glide.
        if (studentInfos.size() > 3) {
            napHolder.img_item_for.setVisibility(View.VISIBLE);
            napHolder.img_item_one.setVisibility(View.VISIBLE);
            napHolder.img_item_thr.setVisibility(View.VISIBLE);
            napHolder.img_item_two.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(studentInfos.get(0).getAvatar_url())) {
                Glide.with(context).asBitmap().load(studentInfos.get(0).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(napHolder.img_item_one);
            } else {
                Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(napHolder.img_item_one);
            }
            if (!TextUtils.isEmpty(studentInfos.get(1).getAvatar_url())) {
                Glide.with(context).asBitmap().load(studentInfos.get(1).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(napHolder.img_item_two);
            } else {
                Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(napHolder.img_item_two);
            }
            if (!TextUtils.isEmpty(studentInfos.get(2).getAvatar_url())) {
                Glide.with(context).asBitmap().load(studentInfos.get(2).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(napHolder.img_item_thr);
            } else {
                Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(napHolder.img_item_thr);
            }
            // More-children icon for the nap row, with the default avatar as its error image.
            Glide.with(context).asBitmap().load(R.drawable.ic_activity_list_more_child).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(napHolder.img_item_for);
        } else {
            // Same backward filling as the other holders: child 0 in thr, child 1 in two, child 2
            // in one, and nothing shown for zero children.
            napHolder.img_item_for.setVisibility(View.GONE);
            int size = studentInfos.size();
            switch (size) {
                case 0:
                    break;
                case 1:
                    napHolder.img_item_thr.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(studentInfos.get(0).getAvatar_url())) {
                        Glide.with(context).asBitmap().load(studentInfos.get(0).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(napHolder.img_item_thr);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(napHolder.img_item_thr);
                    }
                    break;
                case 2:
                    napHolder.img_item_thr.setVisibility(View.VISIBLE);
                    napHolder.img_item_two.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(studentInfos.get(0).getAvatar_url())) {
                        Glide.with(context).asBitmap().load(studentInfos.get(0).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(napHolder.img_item_thr);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(napHolder.img_item_thr);
                    }
                    if (!TextUtils.isEmpty(studentInfos.get(1).getAvatar_url())) {
                        Glide.with(context).asBitmap().load(studentInfos.get(1).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(napHolder.img_item_two);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(napHolder.img_item_two);
                    }
                    break;
                case 3:
                    napHolder.img_item_one.setVisibility(View.VISIBLE);
                    napHolder.img_item_thr.setVisibility(View.VISIBLE);
                    napHolder.img_item_two.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(studentInfos.get(0).getAvatar_url())) {
                        Glide.with(context).asBitmap().load(studentInfos.get(0).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(napHolder.img_item_thr);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(napHolder.img_item_thr);
                    }
                    if (!TextUtils.isEmpty(studentInfos.get(1).getAvatar_url())) {
                        Glide.with(context).asBitmap().load(studentInfos.get(1).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(napHolder.img_item_two);
                    } else {
                        Glide.with(context).load(R.drawable.icon_avatar).into(napHolder.img_item_two);
                    }
                    if (!TextUtils.isEmpty(studentInfos.get(2).getAvatar_url())) {
                        Glide.with(context).asBitmap().load(studentInfos.get(2).getAvatar_url()).apply(new RequestOptions().error(R.drawable.icon_avatar)).into(napHolder.img_item_one);
                    } else {
                        Glide.with(context).asBitmap().load(R.drawable.icon_avatar).into(napHolder.img_item_one);
                    }
                    break;
            }
        }
    }

    //绑定时间线上的照片：活动=食物
    private void bindFoodPhotos(ActivityListFoodHolder foodHolder, Context context, List<MonentItem.MonentPhoto> monentPhotoList, int position) {
        if (monentPhotoList == null && monentPhotoList.size() == 0)
            return;
        // Hides the three thumbnails first so a recycled holder that last showed more photos does
        // not keep stale ones visible; the switch then reveals one view per photo.
        foodHolder.photo_one.setVisibility(View.GONE);
        foodHolder.photo_two.setVisibility(View.GONE);
        foodHolder.photo_three.setVisibility(View.GONE);
        // The food layout has three thumbnail slots. Counts of one to three show that many, and
        // larger counts fall to default, which shows only photos 0 to 2.
        int size = monentPhotoList.size();
        switch (size) {
            case 0:
                break;
            case 1:
                foodHolder.photo_one.setVisibility(View.VISIBLE);
                // Loads the thumbnail URL, not the full photo, as a bitmap. Click index 0 matches
                // the photo's place in the list, so the listener can open the right entry.
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(foodHolder.photo_one);
                bindPhotoClick(foodHolder.photo_one, position, 0);
                break;
            case 2:
                foodHolder.photo_one.setVisibility(View.VISIBLE);
                foodHolder.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(foodHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(foodHolder.photo_two);

                bindPhotoClick(foodHolder.photo_one, position, 0);
                bindPhotoClick(foodHolder.photo_two, position, 1);
                break;
            case 3:
                foodHolder.photo_one.setVisibility(View.VISIBLE);
                foodHolder.photo_two.setVisibility(View.VISIBLE);
                foodHolder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(foodHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(foodHolder.photo_two);
                Glide.with(context).asBitmap().load(monentPhotoList.get(2).getThumb()).into(foodHolder.photo_three);
                bindPhotoClick(foodHolder.photo_one, position, 0);
                bindPhotoClick(foodHolder.photo_two, position, 1);
                bindPhotoClick(foodHolder.photo_three, position, 2);
                break;
            // Reached for four or more photos. Photos 0 to 2 are shown with click indexes 0 to 2,
            // and the remaining photos get no view in this layout.
            default:
                if (monentPhotoList.size() <= 0)
                    return;
                foodHolder.photo_one.setVisibility(View.VISIBLE);
                foodHolder.photo_two.setVisibility(View.VISIBLE);
                foodHolder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(foodHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(foodHolder.photo_two);
                Glide.with(context).asBitmap().load(monentPhotoList.get(2).getThumb()).into(foodHolder.photo_three);
                bindPhotoClick(foodHolder.photo_one, position, 0);
                bindPhotoClick(foodHolder.photo_two, position, 1);
                bindPhotoClick(foodHolder.photo_three, position, 2);
                break;
        }
    }

    //绑定时间线上的照片：活动=用药
    private void bindMedicinePhotos(ActivityListMedicineHolder medicineHolder, Context context, List<MonentItem.MonentPhoto> monentPhotoList, int position) {
        if (monentPhotoList == null && monentPhotoList.size() == 0)
            return;
        // Resets the medicine row's three thumbnails before showing one per photo, for the same
        // recycling reason as the food row.
        medicineHolder.photo_one.setVisibility(View.GONE);
        medicineHolder.photo_two.setVisibility(View.GONE);
        medicineHolder.photo_three.setVisibility(View.GONE);
        int size = monentPhotoList.size();
        // Same mapping as the food row: photo i goes to the i-th slot with click index i, and at
        // most three are shown.
        switch (size) {
            case 0:
                break;
            case 1:
                medicineHolder.photo_one.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(medicineHolder.photo_one);
                bindPhotoClick(medicineHolder.photo_one, position, 0);
                break;
            case 2:
                medicineHolder.photo_one.setVisibility(View.VISIBLE);
                medicineHolder.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(medicineHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(medicineHolder.photo_two);
                bindPhotoClick(medicineHolder.photo_one, position, 0);
                bindPhotoClick(medicineHolder.photo_two, position, 1);
                break;
            case 3:
                medicineHolder.photo_one.setVisibility(View.VISIBLE);
                medicineHolder.photo_two.setVisibility(View.VISIBLE);
                medicineHolder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(medicineHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(medicineHolder.photo_two);
                Glide.with(context).asBitmap().load(monentPhotoList.get(2).getThumb()).into(medicineHolder.photo_three);
                bindPhotoClick(medicineHolder.photo_one, position, 0);
                bindPhotoClick(medicineHolder.photo_two, position, 1);
                bindPhotoClick(medicineHolder.photo_three, position, 2);
                break;
            // Four or more medicine photos: only the first three are drawn and tagged.
            default:
                if (monentPhotoList.size() <= 0)
                    return;
                medicineHolder.photo_one.setVisibility(View.VISIBLE);
                medicineHolder.photo_two.setVisibility(View.VISIBLE);
                medicineHolder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(medicineHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(medicineHolder.photo_two);
                Glide.with(context).asBitmap().load(monentPhotoList.get(2).getThumb()).into(medicineHolder.photo_three);
                bindPhotoClick(medicineHolder.photo_one, position, 0);
                bindPhotoClick(medicineHolder.photo_two, position, 1);
                bindPhotoClick(medicineHolder.photo_three, position, 2);
                break;
        }
    }

    //绑定时间线上的照片：活动=午睡
    private void bindNapPhotos(ActivityListNapHolder napHolder, Context context, List<MonentItem.MonentPhoto> monentPhotoList, int position) {
        if (monentPhotoList == null && monentPhotoList.size() == 0)
            return;
        // Resets the nap row's three thumbnails so a recycled holder does not keep photos from its
        // previous record.
        napHolder.photo_one.setVisibility(View.GONE);
        napHolder.photo_two.setVisibility(View.GONE);
        napHolder.photo_three.setVisibility(View.GONE);
        int size = monentPhotoList.size();
        // Counts of one to three show that many thumbnails; anything larger takes default and
        // shows photos 0 to 2.
        switch (size) {
            case 0:
                break;
            case 1:
                napHolder.photo_one.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(napHolder.photo_one);
                bindPhotoClick(napHolder.photo_one, position, 0);
                break;
            case 2:
                napHolder.photo_one.setVisibility(View.VISIBLE);
                napHolder.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(napHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(napHolder.photo_two);
                bindPhotoClick(napHolder.photo_one, position, 0);
                bindPhotoClick(napHolder.photo_two, position, 1);
                break;
            case 3:
                napHolder.photo_one.setVisibility(View.VISIBLE);
                napHolder.photo_two.setVisibility(View.VISIBLE);
                napHolder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(napHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(napHolder.photo_two);
                Glide.with(context).asBitmap().load(monentPhotoList.get(2).getThumb()).into(napHolder.photo_three);
                bindPhotoClick(napHolder.photo_one, position, 0);
                bindPhotoClick(napHolder.photo_two, position, 1);
                bindPhotoClick(napHolder.photo_three, position, 2);
                break;
            // Four or more nap photos: photos 0 to 2 fill the three slots; later photos are not
            // drawn.
            default:
                if (monentPhotoList.size() <= 0)
                    return;
                napHolder.photo_one.setVisibility(View.VISIBLE);
                napHolder.photo_two.setVisibility(View.VISIBLE);
                napHolder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(napHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(napHolder.photo_two);
                Glide.with(context).asBitmap().load(monentPhotoList.get(2).getThumb()).into(napHolder.photo_three);
                bindPhotoClick(napHolder.photo_one, position, 0);
                bindPhotoClick(napHolder.photo_two, position, 1);
                bindPhotoClick(napHolder.photo_three, position, 2);
                break;
        }
    }

    //绑定时间线上的照片：活动
    private void bindActivityPhotos(ActivityListHolder activityListHolder, Context context, List<MonentItem.MonentPhoto> monentPhotoList, int position) {
        // Resets the three video overlays and the first three thumbnails. Photos four to nine and
        // the middle and bottom rows are reset by onBindViewHolder before this call, so calling
        // this method from anywhere else would leave those views as they were.
        activityListHolder.img_video_play_one.setVisibility(View.GONE);
        activityListHolder.img_video_play_two.setVisibility(View.GONE);
        activityListHolder.img_video_play_three.setVisibility(View.GONE);
        activityListHolder.photo_one.setVisibility(View.GONE);
        activityListHolder.photo_two.setVisibility(View.GONE);
        activityListHolder.photo_three.setVisibility(View.GONE);
        if (monentPhotoList == null && monentPhotoList.size() == 0) {
            return;
        }
        // Writes the photo count to the app log through LogKt on every bind of a general record.
        LogKt.logMessage("xyz uploaded_photos.size():" + monentPhotoList.size());
        // Counts above eight fold into case 9, so cases 1 to 9 each match one exact layout and the
        // ninth slot stands for every remaining photo. For example, 12 photos take case 9 and show
        // photos 0 to 8. Since every count from 1 up lands in a numbered case, only an empty list
        // reaches default.
        switch (monentPhotoList.size() > 8 ? 9 : monentPhotoList.size()) {
            case 1:
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                // Play overlays exist only for the first three slots. FileUtils.isVideoFile is
                // asked about the full photo path, while the thumbnail URL is what gets loaded
                // into the slot.
                if (FileUtils.isVideoFile(monentPhotoList.get(0).getPhoto())) {
                    activityListHolder.img_video_play_one.setVisibility(View.VISIBLE);
                }
               Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(activityListHolder.photo_one);
                bindPhotoClick(activityListHolder.photo_one, position, 0);
                break;
            // Two photos: slots one and two, each with its own video check and click index 0 or 1.
            case 2:
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);
                if (FileUtils.isVideoFile(monentPhotoList.get(0).getPhoto())) {
                    activityListHolder.img_video_play_one.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideoFile(monentPhotoList.get(1).getPhoto())) {
                    activityListHolder.img_video_play_two.setVisibility(View.VISIBLE);
                }
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(activityListHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(activityListHolder.photo_two);

                bindPhotoClick(activityListHolder.photo_one, position, 0);
                bindPhotoClick(activityListHolder.photo_two, position, 1);
                break;
            // Three photos fill the top row exactly, with video checks on all three.
            case 3:
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);
                activityListHolder.photo_three.setVisibility(View.VISIBLE);
                if (FileUtils.isVideoFile(monentPhotoList.get(0).getPhoto())) {
                    activityListHolder.img_video_play_one.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideoFile(monentPhotoList.get(1).getPhoto())) {
                    activityListHolder.img_video_play_two.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideoFile(monentPhotoList.get(2).getPhoto())) {
                    activityListHolder.img_video_play_three.setVisibility(View.VISIBLE);
                }
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(activityListHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(activityListHolder.photo_two);
                Glide.with(context).asBitmap().load(monentPhotoList.get(2).getThumb()).into(activityListHolder.photo_three);
                bindPhotoClick(activityListHolder.photo_one, position, 0);
                bindPhotoClick(activityListHolder.photo_two, position, 1);
                bindPhotoClick(activityListHolder.photo_three, position, 2);
                break;

            // From four photos on, the middle row is shown as well. The video check still covers
            // only photos 0 to 2, because there is no overlay view for slot four.
            case 4:
                activityListHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);
                activityListHolder.photo_three.setVisibility(View.VISIBLE);
                activityListHolder.photo_four.setVisibility(View.VISIBLE);

                if (FileUtils.isVideoFile(monentPhotoList.get(0).getPhoto())) {
                    activityListHolder.img_video_play_one.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideoFile(monentPhotoList.get(1).getPhoto())) {
                    activityListHolder.img_video_play_two.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideoFile(monentPhotoList.get(2).getPhoto())) {
                    activityListHolder.img_video_play_three.setVisibility(View.VISIBLE);
                }
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(activityListHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(activityListHolder.photo_two);
                Glide.with(context).asBitmap().load(monentPhotoList.get(2).getThumb()).into(activityListHolder.photo_three);
                Glide.with(context).asBitmap().load(monentPhotoList.get(3).getThumb()).into(activityListHolder.photo_four);

                bindPhotoClick(activityListHolder.photo_one, position, 0);
                bindPhotoClick(activityListHolder.photo_two, position, 1);
                bindPhotoClick(activityListHolder.photo_three, position, 2);
                bindPhotoClick(activityListHolder.photo_four, position, 3);
                break;
            // Cases five to eight set no video overlays; only thumbnails and click tags are bound.
            case 5:
                activityListHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);
                activityListHolder.photo_three.setVisibility(View.VISIBLE);
                activityListHolder.photo_four.setVisibility(View.VISIBLE);
                activityListHolder.photo_five.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(activityListHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(activityListHolder.photo_two);
                Glide.with(context).asBitmap().load(monentPhotoList.get(2).getThumb()).into(activityListHolder.photo_three);
                Glide.with(context).asBitmap().load(monentPhotoList.get(3).getThumb()).into(activityListHolder.photo_four);
                Glide.with(context).asBitmap().load(monentPhotoList.get(4).getThumb()).into(activityListHolder.photo_five);
                bindPhotoClick(activityListHolder.photo_one, position, 0);
                bindPhotoClick(activityListHolder.photo_two, position, 1);
                bindPhotoClick(activityListHolder.photo_three, position, 2);
                bindPhotoClick(activityListHolder.photo_four, position, 3);
                bindPhotoClick(activityListHolder.photo_five, position, 4);
                break;
            case 6:
                activityListHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);
                activityListHolder.photo_three.setVisibility(View.VISIBLE);
                activityListHolder.photo_four.setVisibility(View.VISIBLE);
                activityListHolder.photo_five.setVisibility(View.VISIBLE);
                activityListHolder.photo_six.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(activityListHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(activityListHolder.photo_two);
                Glide.with(context).asBitmap().load(monentPhotoList.get(2).getThumb()).into(activityListHolder.photo_three);
                Glide.with(context).asBitmap().load(monentPhotoList.get(3).getThumb()).into(activityListHolder.photo_four);
                Glide.with(context).asBitmap().load(monentPhotoList.get(4).getThumb()).into(activityListHolder.photo_five);
                Glide.with(context).asBitmap().load(monentPhotoList.get(5).getThumb()).into(activityListHolder.photo_six);
                bindPhotoClick(activityListHolder.photo_one, position, 0);
                bindPhotoClick(activityListHolder.photo_two, position, 1);
                bindPhotoClick(activityListHolder.photo_three, position, 2);
                bindPhotoClick(activityListHolder.photo_four, position, 3);
                bindPhotoClick(activityListHolder.photo_five, position, 4);
                bindPhotoClick(activityListHolder.photo_six, position, 5);
                break;
            // Seven or more photos also need the bottom row, giving three rows of three slots.
            case 7:
                activityListHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                activityListHolder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);
                activityListHolder.photo_three.setVisibility(View.VISIBLE);
                activityListHolder.photo_four.setVisibility(View.VISIBLE);
                activityListHolder.photo_five.setVisibility(View.VISIBLE);
                activityListHolder.photo_six.setVisibility(View.VISIBLE);
                activityListHolder.photo_seven.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(activityListHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(activityListHolder.photo_two);
                Glide.with(context).asBitmap().load(monentPhotoList.get(2).getThumb()).into(activityListHolder.photo_three);
                Glide.with(context).asBitmap().load(monentPhotoList.get(3).getThumb()).into(activityListHolder.photo_four);
                Glide.with(context).asBitmap().load(monentPhotoList.get(4).getThumb()).into(activityListHolder.photo_five);
                Glide.with(context).asBitmap().load(monentPhotoList.get(5).getThumb()).into(activityListHolder.photo_six);
                Glide.with(context).asBitmap().load(monentPhotoList.get(6).getThumb()).into(activityListHolder.photo_seven);
                bindPhotoClick(activityListHolder.photo_one, position, 0);
                bindPhotoClick(activityListHolder.photo_two, position, 1);
                bindPhotoClick(activityListHolder.photo_three, position, 2);
                bindPhotoClick(activityListHolder.photo_four, position, 3);
                bindPhotoClick(activityListHolder.photo_five, position, 4);
                bindPhotoClick(activityListHolder.photo_six, position, 5);
                bindPhotoClick(activityListHolder.photo_seven, position, 6);
                break;
            // Eight photos fill every slot except the ninth.
            case 8:
                activityListHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                activityListHolder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);
                activityListHolder.photo_three.setVisibility(View.VISIBLE);
                activityListHolder.photo_four.setVisibility(View.VISIBLE);
                activityListHolder.photo_five.setVisibility(View.VISIBLE);
                activityListHolder.photo_six.setVisibility(View.VISIBLE);
                activityListHolder.photo_seven.setVisibility(View.VISIBLE);
                activityListHolder.photo_eight.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(activityListHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(activityListHolder.photo_two);
                Glide.with(context).asBitmap().load(monentPhotoList.get(2).getThumb()).into(activityListHolder.photo_three);
                Glide.with(context).asBitmap().load(monentPhotoList.get(3).getThumb()).into(activityListHolder.photo_four);
                Glide.with(context).asBitmap().load(monentPhotoList.get(4).getThumb()).into(activityListHolder.photo_five);
                Glide.with(context).asBitmap().load(monentPhotoList.get(5).getThumb()).into(activityListHolder.photo_six);
                Glide.with(context).asBitmap().load(monentPhotoList.get(6).getThumb()).into(activityListHolder.photo_seven);
                Glide.with(context).asBitmap().load(monentPhotoList.get(7).getThumb()).into(activityListHolder.photo_eight);
                bindPhotoClick(activityListHolder.photo_one, position, 0);
                bindPhotoClick(activityListHolder.photo_two, position, 1);
                bindPhotoClick(activityListHolder.photo_three, position, 2);
                bindPhotoClick(activityListHolder.photo_four, position, 3);
                bindPhotoClick(activityListHolder.photo_five, position, 4);
                bindPhotoClick(activityListHolder.photo_six, position, 5);
                bindPhotoClick(activityListHolder.photo_seven, position, 6);
                bindPhotoClick(activityListHolder.photo_eight, position, 7);
                break;
            case 9:
                activityListHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                activityListHolder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);
                activityListHolder.photo_three.setVisibility(View.VISIBLE);
                activityListHolder.photo_four.setVisibility(View.VISIBLE);
                activityListHolder.photo_five.setVisibility(View.VISIBLE);
                activityListHolder.photo_six.setVisibility(View.VISIBLE);
                activityListHolder.photo_seven.setVisibility(View.VISIBLE);
                activityListHolder.photo_eight.setVisibility(View.VISIBLE);
                activityListHolder.photo_nine.setVisibility(View.VISIBLE);  // 9

                // Only the nine-slot case uses these options: full disk caching, a placeholder
                // while loading, and fitCenter scaling, shared by all nine loads.
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_placeholder)
                        .fitCenter();

                // Photos 0 to 7 load as bitmaps into the ImageViews like the other cases, but with
                // the shared options.
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).apply(requestOptions).into(activityListHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).apply(requestOptions).into(activityListHolder.photo_two);
                Glide.with(context).asBitmap().load(monentPhotoList.get(2).getThumb()).apply(requestOptions).into(activityListHolder.photo_three);
                Glide.with(context).asBitmap().load(monentPhotoList.get(3).getThumb()).apply(requestOptions).into(activityListHolder.photo_four);
                Glide.with(context).asBitmap().load(monentPhotoList.get(4).getThumb()).apply(requestOptions).into(activityListHolder.photo_five);
                Glide.with(context).asBitmap().load(monentPhotoList.get(5).getThumb()).apply(requestOptions).into(activityListHolder.photo_six);
                Glide.with(context).asBitmap().load(monentPhotoList.get(6).getThumb()).apply(requestOptions).into(activityListHolder.photo_seven);
                Glide.with(context).asBitmap().load(monentPhotoList.get(7).getThumb()).apply(requestOptions).into(activityListHolder.photo_eight);
                //最后一张用backgound
                activityListHolder.photo_nine.setBackgroundResource(0);
                // Cancels the previous request for this holder's ninth slot, if there was one.
                // Without this, a slow earlier load could finish later and overwrite the
                // background with a picture from a different record.
                Glide.with(context).clear(activityListHolder.nineTarget);
                // The ninth photo loads as a Drawable into a custom target, which sets it as the
                // view's background rather than its image. The returned target is stored on the
                // holder so the next bind can clear it.
                activityListHolder.nineTarget = Glide.with(context).load(monentPhotoList.get(8).getThumb())
                        .apply(requestOptions)
                        .into(new SimpleTarget<Drawable>() {
                            // setBackground(Drawable) exists only from API 16; the annotation
                            // records that requirement for lint.
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                // Runs when Glide has the drawable ready; it writes to the holder
                                // captured at bind time, which is why the earlier request is
                                // cleared first.
                                activityListHolder.photo_nine.setBackground(drawable);
                            }
                        });

                bindPhotoClick(activityListHolder.photo_one, position, 0);
                bindPhotoClick(activityListHolder.photo_two, position, 1);
                bindPhotoClick(activityListHolder.photo_three, position, 2);
                bindPhotoClick(activityListHolder.photo_four, position, 3);
                bindPhotoClick(activityListHolder.photo_five, position, 4);
                bindPhotoClick(activityListHolder.photo_six, position, 5);
                bindPhotoClick(activityListHolder.photo_seven, position, 6);
                bindPhotoClick(activityListHolder.photo_eight, position, 7);
                // The ninth slot gets click index 8 even when it stands for more photos, so a tap
                // there reports photo 8.
                bindPhotoClick(activityListHolder.photo_nine, position, 8);
                break;
            // Only an empty list gets here, and the size check then returns without showing
            // anything.
            default:
                if (monentPhotoList.size() <= 0)
                    return;
                activityListHolder.photo_one.setVisibility(View.VISIBLE);
                activityListHolder.photo_two.setVisibility(View.VISIBLE);
                activityListHolder.photo_three.setVisibility(View.VISIBLE);

                if (FileUtils.isVideoFile(monentPhotoList.get(0).getPhoto())) {
                    activityListHolder.img_video_play_one.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideoFile(monentPhotoList.get(1).getPhoto())) {
                    activityListHolder.img_video_play_two.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideoFile(monentPhotoList.get(2).getPhoto())) {
                    activityListHolder.img_video_play_three.setVisibility(View.VISIBLE);
                }

                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(activityListHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(activityListHolder.photo_two);
                Glide.with(context).asBitmap().load(monentPhotoList.get(2).getThumb()).into(activityListHolder.photo_three);
                bindPhotoClick(activityListHolder.photo_one, position, 0);
                bindPhotoClick(activityListHolder.photo_two, position, 1);
                bindPhotoClick(activityListHolder.photo_three, position, 2);
                break;
        }
    }

    //绑定时间线上的照片：活动=便便
    private void bindPottyPhotos(ActivityListPottyHolder pottyHolder, Context context, List<MonentItem.MonentPhoto> monentPhotoList, int position) {
        if (monentPhotoList == null && monentPhotoList.size() == 0)
            return;
        // Resets the potty row's thumbnails so a recycled holder shows only the current record's
        // photos.
        pottyHolder.photo_one.setVisibility(View.GONE);
        pottyHolder.photo_two.setVisibility(View.GONE);
        pottyHolder.photo_three.setVisibility(View.GONE);
        int size = monentPhotoList.size();
        // Unlike the other three-slot binders there is no case 0, so default handles every count
        // other than one to three by reading photos 0 to 2. onBindViewHolder calls this method
        // only when the record has at least one photo.
        switch (size) {
            case 1:
                pottyHolder.photo_one.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(pottyHolder.photo_one);
                bindPhotoClick(pottyHolder.photo_one, position, 0);
                break;
            case 2:
                pottyHolder.photo_one.setVisibility(View.VISIBLE);
                pottyHolder.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(pottyHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(pottyHolder.photo_two);
                bindPhotoClick(pottyHolder.photo_one, position, 0);
                bindPhotoClick(pottyHolder.photo_two, position, 1);
                break;
            case 3:
                pottyHolder.photo_one.setVisibility(View.VISIBLE);
                pottyHolder.photo_two.setVisibility(View.VISIBLE);
                pottyHolder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(pottyHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(pottyHolder.photo_two);
                Glide.with(context).asBitmap().load(monentPhotoList.get(2).getThumb()).into(pottyHolder.photo_three);
                bindPhotoClick(pottyHolder.photo_one, position, 0);
                bindPhotoClick(pottyHolder.photo_two, position, 1);
                bindPhotoClick(pottyHolder.photo_three, position, 2);
                break;
            // Four or more potty photos: the first three are shown and tagged with indexes 0 to 2.
            default:
                pottyHolder.photo_one.setVisibility(View.VISIBLE);
                pottyHolder.photo_two.setVisibility(View.VISIBLE);
                pottyHolder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(monentPhotoList.get(0).getThumb()).into(pottyHolder.photo_one);
                Glide.with(context).asBitmap().load(monentPhotoList.get(1).getThumb()).into(pottyHolder.photo_two);
                Glide.with(context).asBitmap().load(monentPhotoList.get(2).getThumb()).into(pottyHolder.photo_three);
                bindPhotoClick(pottyHolder.photo_one, position, 0);
                bindPhotoClick(pottyHolder.photo_two, position, 1);
                bindPhotoClick(pottyHolder.photo_three, position, 2);
                break;
        }
    }

    // 返回item时间
    private String getDate(int position) {
        // Returns null for any position outside 0 to size-1 instead of throwing, so header code
        // can ask about any position. For a list of 5, positions 5 and -1 both give null.
        if (position > items.size() - 1 || position < 0) {
            return null;
        }
        return items.get(position).getDate();
    }

    /**
     * Indexes the list directly, so an out-of-range position throws IndexOutOfBoundsException.
     */
    public MonentItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Shows only the first ten characters of the record's date, which for a yyyy-MM-ddTHH:mm
     * timestamp is the day part; shorter strings are shown whole. A position with no date returns
     * early and leaves the header's previous text in place.
     */
    @Override
    public void onBindHeaderViewHolder(ActivityListHeaderHolder holder, int position) {
        // 返回item时间
        String date = getDate(position);
        if (date == null) {
            return;
        }
        // A date of exactly ten characters or fewer goes to the else branch unchanged.
        if (date.length() > 10) {
            holder.textHeader.setText(date.substring(0, 10));
        } else {
            holder.textHeader.setText(date);
        }
    }

    /**
     * Inflates the header layout without attaching it to the parent, as RecyclerView expects. The
     * holder binds the date text view and the report layout.
     */
    @Override
    public ActivityListHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_activity_list_header, parent, false);
        return new ActivityListHeaderHolder(view);
    }

    /**
     * Writes the static field through an instance, so it changes the listener for every adapter.
     * Call it before the list is first laid out, because holders capture the listener only when
     * they are created.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Affects thumbnails bound after this call. Views bound earlier keep their old listener, or
     * none, until they are rebound.
     */
    public void setPhotoClickListener(View.OnClickListener listener) {
        this.photoClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView asks for no views.
        return items == null ? 0 : items.size();
    }

    /**
     * The record's type doubles as the view type, so onCreateViewHolder receives it unchanged: 0
     * food, 1 nap, 2 potty, 3 medicine, and any other value the general record layout.
     */
    @Override
    public int getItemViewType(int position) {
        MonentItem item = items.get(position);
        return item.getType();
    }

    /**
     * Builds a numeric header id from the date so records of one day share a sticky header. For
     * yyyy-MM-ddTHH:mm:ss, the character at index 10 is T, so the string is cut to yyyy-MM-dd, the
     * dashes are removed and the eight digits parse to a long of the form yyyyMMdd. Whatever
     * remains has to be digits only for Long.parseLong to succeed.
     */
    @Override
    public long getHeaderId(int position) {
        //返回item时间
        String date = getDate(position);
        // A null or empty date maps to id 0. This includes positions outside the list, for which
        // getDate gives null, so all such items fall under one shared header.
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        if (date.length() > 10) {
            // Only a T at index 10 triggers the cut; a longer string with any other character
            // there keeps its full length.
            if (date.toCharArray()[10] == 'T') {
                date = date.substring(0, 10);
            }
        }
        // Removes every dash, not only the two in the day part; the result goes straight to
        // Long.parseLong.
        date = date.replace("-", "");
        return Long.parseLong(date);
    }

    /**
     * Dispatches on the holder's class, which onCreateViewHolder chose from the record type. Every
     * field a branch sets is set again on each call because holders are recycled across records,
     * and each branch hides optional views before turning on only what the record needs.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActivityListFoodHolder) {

            ActivityListFoodHolder foodHolder = (ActivityListFoodHolder) holder;
            Context context = foodHolder.itemView.getContext();
            MonentItem item = getItem(position);
            int type = item.getType();//item类型
            // The icon and title both come from the type through getTypeIconRes and
            // getTypeTitleRes, so a new type code needs an entry in both tables.
            int typeIconRes = getTypeIconRes(type);//将item类型转化为对应的图标
            int typeTitleRes = getTypeTitleRes(type);
            foodHolder.imgActivityListItemAvatar.setImageResource(typeIconRes);
            foodHolder.textActivityListItemType.setText(typeTitleRes);
            foodHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            foodHolder.extActivityListItemfood.setVisibility(View.VISIBLE);
            foodHolder.extActivityListItemfoodOption.setVisibility(View.VISIBLE);

            // Hides all avatar slots and thumbnails before the helpers run; loadFoodAvatars and
            // bindFoodPhotos only switch on the slots they fill.
            foodHolder.img_item_one.setVisibility(View.GONE);
            foodHolder.img_item_thr.setVisibility(View.GONE);
            foodHolder.img_item_two.setVisibility(View.GONE);
            foodHolder.img_item_for.setVisibility(View.GONE);
            foodHolder.photo_one.setVisibility(View.GONE);
            foodHolder.photo_two.setVisibility(View.GONE);
            foodHolder.photo_three.setVisibility(View.GONE);

            // Characters 11 to 15 are the HH:mm of a yyyy-MM-ddTHH:mm timestamp, so a date shorter
            // than 16 characters makes substring throw.
            foodHolder.textActivityListItemDate.setText(item.getDate().substring(11, 16));

            //处理食物消息
            if (item.getNots() != null) {
                foodHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                foodHolder.textActivityListItemDesc.setText(item.getNots());
            } else {
                // A null note hides the line. An empty but non-null note keeps it visible and
                // blank.
                foodHolder.textActivityListItemDesc.setVisibility(View.GONE);
            }
            foodHolder.extActivityListItemfood.setVisibility(View.VISIBLE);
            // Amount type 0 means a portion choice from foodAmount: 0 all, 1 most, 2 some, 3 none,
            // shown as the food label, a colon and that choice. Any other foodAmount value leaves
            // the text as a recycled holder last set it.
            if (item.getAmountType() == 0) {
                int food_amount = item.getFoodAmount();
                switch (food_amount) {
                    case 0:
                        foodHolder.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_all));
                        break;
                    case 1:
                        foodHolder.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_most));
                        break;
                    case 2:
                        foodHolder.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_some));
                        break;
                    case 3:
                        foodHolder.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_none));
                        break;
                }
            } else {
                // Any other amount type shows the bottle label and the bottle amount up to its
                // first dot plus ml, so a value of 120.5 shows 120 ml. The amount string has to
                // contain a dot, since indexOf returns -1 otherwise and substring throws.
                foodHolder.extActivityListItemfood.setText(context.getString(R.string.txt_infant_food_single_choice_bottle) + ":" + item.getBottleAmount().substring(0, item.getBottleAmount().indexOf(".")) + " ml");

            }
            // Meal types 0 to 4 pick the breakfast, morning snack, lunch, afternoon snack or
            // dinner label by resource name. Each case then appends every meal item name followed
            // by a comma. Other values leave the option text as last set.
            int food_option = item.getMealType();
            // StringBuffer collects label, colon and names, and the trailing comma is cut off
            // afterwards in each case.
            StringBuffer option_buffer = new StringBuffer();
            switch (food_option) {
                case 0:
                    option_buffer.append(context.getString(R.string.txt_infant_food_type_breakfast));
                    option_buffer.append(":");
                    List<ActivityItem.MealItem> list = item.getMealItemList();
                    if (list != null && list.size() > 0) {
                        for (ActivityItem.MealItem homemade : item.getMealItemList()) {
                            option_buffer.append(homemade.getName() + ",");
                        }
                    }
                    // Drops the final comma, so label:rice,soup, becomes label:rice,soup. With no
                    // meal items there is no comma, and just the label and colon show.
                    if (option_buffer.toString().contains(",")) {
                        foodHolder.extActivityListItemfoodOption.setText(option_buffer.toString().substring(0, option_buffer.lastIndexOf(",")));
                    } else {
                        foodHolder.extActivityListItemfoodOption.setText(option_buffer.toString());
                    }
                    break;
                case 1:
                    option_buffer.append(context.getString(R.string.txt_infant_food_type_am_snack));
                    option_buffer.append(":");
                    List<ActivityItem.MealItem> list1 = item.getMealItemList();
                    if (list1 != null && list1.size() > 0) {
                        for (ActivityItem.MealItem homemade : item.getMealItemList()) {
                            option_buffer.append(homemade.getName() + ",");
                        }
                    }
                    if (option_buffer.toString().contains(",")) {
                        foodHolder.extActivityListItemfoodOption.setText(option_buffer.toString().substring(0, option_buffer.lastIndexOf(",")));
                    } else {
                        foodHolder.extActivityListItemfoodOption.setText(option_buffer.toString());
                    }
                    break;
                case 2:
                    option_buffer.append(context.getString(R.string.txt_infant_food_type_lunch));
                    option_buffer.append(":");
                    List<ActivityItem.MealItem> list2 = item.getMealItemList();
                    if (list2 != null && list2.size() > 0) {
                        for (ActivityItem.MealItem homemade : item.getMealItemList()) {
                            option_buffer.append(homemade.getName() + ",");
                        }
                    }
                    if (option_buffer.toString().contains(",")) {
                        foodHolder.extActivityListItemfoodOption.setText(option_buffer.toString().substring(0, option_buffer.lastIndexOf(",")));
                    } else {
                        foodHolder.extActivityListItemfoodOption.setText(option_buffer.toString());
                    }
                    break;
                case 3:
                    option_buffer.append(context.getString(R.string.txt_infant_food_type_pm_snack));
                    option_buffer.append(":");
                    List<ActivityItem.MealItem> list3 = item.getMealItemList();
                    if (list3 != null && list3.size() > 0) {
                        for (ActivityItem.MealItem homemade : item.getMealItemList()) {
                            option_buffer.append(homemade.getName() + ",");
                        }
                    }
                    if (option_buffer.toString().contains(",")) {
                        foodHolder.extActivityListItemfoodOption.setText(option_buffer.toString().substring(0, option_buffer.lastIndexOf(",")));
                    } else {
                        foodHolder.extActivityListItemfoodOption.setText(option_buffer.toString());
                    }
                    break;
                case 4:
                    option_buffer.append(context.getString(R.string.txt_infant_food_type_dinner));
                    option_buffer.append(":");
                    List<ActivityItem.MealItem> list4 = item.getMealItemList();
                    if (list4 != null && list4.size() > 0) {
                        for (ActivityItem.MealItem homemade : item.getMealItemList()) {
                            option_buffer.append(homemade.getName() + ",");
                        }
                    }
                    if (option_buffer.toString().contains(",")) {
                        foodHolder.extActivityListItemfoodOption.setText(option_buffer.toString().substring(0, option_buffer.lastIndexOf(",")));
                    } else {
                        foodHolder.extActivityListItemfoodOption.setText(option_buffer.toString());
                    }
                    break;
            }

            //处理照片
            if (item.getMonentPhotos().size() > 0) {
                // The photo row is shown only when the record has photos. getMonentPhotos has to
                // return a non-null list, since its size is read with no check.
                foodHolder.llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                bindFoodPhotos(foodHolder, context, item.getMonentPhotos(), position);
            } else {
                foodHolder.llActivityListItemPhotoContainer.setVisibility(View.GONE);
            }

            // Avatars are loaded last. The record's student list cannot be null, because the
            // helpers read its size directly.
            loadFoodAvatars(foodHolder, context, item.getStudentInfo());
        } else if (holder instanceof ActivityListNapHolder) {
            //活动=午睡
            ActivityListNapHolder napHolder = (ActivityListNapHolder) holder;
            Context context = napHolder.itemView.getContext();
            MonentItem item = getItem(position);
            int type = item.getType();
            int typeIconRes = getTypeIconRes(type);
            int typeTitleRes = getTypeTitleRes(type);
            napHolder.imgActivityListItemAvatar.setImageResource(typeIconRes);
            napHolder.textActivityListItemType.setText(typeTitleRes);
            napHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);

            // Clears avatars and thumbnails for the nap row before the time text and helpers fill
            // it again.
            napHolder.img_item_one.setVisibility(View.GONE);
            napHolder.img_item_thr.setVisibility(View.GONE);
            napHolder.img_item_two.setVisibility(View.GONE);
            napHolder.img_item_for.setVisibility(View.GONE);
            napHolder.photo_one.setVisibility(View.GONE);
            napHolder.photo_two.setVisibility(View.GONE);
            napHolder.photo_three.setVisibility(View.GONE);

            //处理时间
            String startDate = item.getDate().replace("T", "");
            startDate = startDate.replace("+", "");
            // Removing T and then any plus sign puts the clock at index 10: yyyy-MM-ddTHH:mm:ss
            // becomes yyyy-MM-ddHH:mm:ss, and substring(10, 15) yields HH:mm.
            String startTime = startDate.substring(10, 15);
            String endTime = null;
            // An end time is used only when it is present and has at least 15 characters before
            // trimming. Otherwise the range shows the start time and an empty pair of brackets, as
            // in HH:mm - ( ).
            if (item.getEndTime() != null && item.getEndTime().length() >= 15) {
                String endDate = item.getEndTime().replace("T", "");
                endDate = endDate.replace("+", "");
                // Same trimming as the start time, so the end clock also sits at characters 10 to
                // 14.
                endTime = endDate.substring(10, 15);
            }
            if (endTime != null) {
                String dateString = startTime + " - " + endTime;
                napHolder.textActivityListItemDate.setText(dateString);
            } else {
                String dateString = startTime + " - " + "( )";
                napHolder.textActivityListItemDate.setText(dateString);
            }

            //处理午睡文本信息
            if (item.getNots() != null) {
                napHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                napHolder.textActivityListItemDesc.setText(item.getNots());
            } else {
                napHolder.textActivityListItemDesc.setVisibility(View.GONE);
            }

            //处理照片
            if (item.getMonentPhotos().size() > 0) {
                napHolder.llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                bindNapPhotos(napHolder, context, item.getMonentPhotos(), position);
            } else {
                napHolder.llActivityListItemPhotoContainer.setVisibility(View.GONE);
            }

            loadNapAvatars(napHolder, context, item.getStudentInfo());
        } else if (holder instanceof ActivityListPottyHolder) {
            //活动=便便
            ActivityListPottyHolder pottyHolder = (ActivityListPottyHolder) holder;
            Context context = pottyHolder.itemView.getContext();

            MonentItem item = getItem(position);
            int type = item.getType();
            int typeIconRes = getTypeIconRes(type);
            int typeTitleRes = getTypeTitleRes(type);
            pottyHolder.imgActivityListItemAvatar.setImageResource(typeIconRes);
            pottyHolder.textActivityListItemType.setText(typeTitleRes);
            pottyHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            // The potty layout reuses the food option text view for the diaper or potty summary
            // built below.
            pottyHolder.extActivityListItemfoodOption.setVisibility(View.VISIBLE);

            pottyHolder.img_item_one.setVisibility(View.GONE);
            pottyHolder.img_item_thr.setVisibility(View.GONE);
            pottyHolder.img_item_two.setVisibility(View.GONE);
            pottyHolder.img_item_for.setVisibility(View.GONE);
            pottyHolder.photo_one.setVisibility(View.GONE);
            pottyHolder.photo_two.setVisibility(View.GONE);
            pottyHolder.photo_three.setVisibility(View.GONE);

            // Takes HH:mm from characters 11 to 15 of the record date, as the food row does.
            pottyHolder.textActivityListItemDate.setText(item.getDate().substring(11, 16));

            //处理便便消息
            if (item.getNots() != null) {
                pottyHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                pottyHolder.textActivityListItemDesc.setText(item.getNots());
            } else {
                pottyHolder.textActivityListItemDesc.setVisibility(View.GONE);
            }

            // Builds label:choice,choice from the potty type and its stub codes; the last comma is
            // trimmed after the switch.
            StringBuffer option_buffer = new StringBuffer();
            int potty_option = item.getPottyType();
            switch (potty_option) {
                // Type 0 is diaper: codes 0, 1 and 2 add the wet, bowel movement and dry strings,
                // and any other code is skipped. Codes [0, 1] produce the diaper label, a colon,
                // wet, a comma and bm, before trimming.
                case 0:
                    option_buffer.append(context.getResources().getString(R.string.txt_infant_toilet_diaper));
                    option_buffer.append(":");

                    List<Integer> mlist = item.getPottyStubList();
                    // The stub list has to be non-null here and in the other two cases, because
                    // each loop iterates it directly.
                    for (int index : mlist) {
                        if (index == 0) {
                            //尿湿
                            option_buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                            option_buffer.append(",");
                        } else if (index == 1) {
                            //大便
                            option_buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                            option_buffer.append(",");
                        } else if (index == 2) {
                            //干燥
                            option_buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                            option_buffer.append(",");
                        }

                    }
                    break;
                // Type 1 is potty and reads a different code set: 3 pee, 1 bowel movement, 4
                // accident. Codes 0 and 2 are ignored here.
                case 1:
                    option_buffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty));
                    option_buffer.append(":");
                    List<Integer> nlist = item.getPottyStubList();
                    for (int index : nlist) {
                        if (index == 3) {
                            //尿尿
                            option_buffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            option_buffer.append(",");
                        } else if (index == 1) {
                            //大便
                            option_buffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            option_buffer.append(",");
                        } else if (index == 4) {
                            //不幸
                            option_buffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_accident));
                            option_buffer.append(",");
                        }
                    }
                    break;
                // Type 2 is accident and accepts only codes 3 and 1; every other code adds
                // nothing.
                case 2:
                    option_buffer.append(context.getResources().getString(R.string.txt_infant_toilet_accident));
                    option_buffer.append(":");
                    List<Integer> nSlist = item.getPottyStubList();
                    for (int index : nSlist) {
                        if (index == 3) {
                            //尿尿
                            option_buffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            option_buffer.append(",");
                        } else if (index == 1) {
                            //大便
                            option_buffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            option_buffer.append(",");
                        }
                    }
                    break;
            }
            // An unknown potty type leaves the buffer empty, so the option text is set to an empty
            // string rather than left as before.
            if (option_buffer.toString().contains(",")) {
                pottyHolder.extActivityListItemfoodOption.setText(option_buffer.toString().substring(0, option_buffer.lastIndexOf(",")));
            } else {
                pottyHolder.extActivityListItemfoodOption.setText(option_buffer.toString());
            }
            //处理照片
            if (item.getMonentPhotos().size() > 0) {
                // Potty photos go through bindPottyPhotos only when the list has at least one
                // entry.
                pottyHolder.llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                bindPottyPhotos(pottyHolder, context, item.getMonentPhotos(), position);
            } else {
                pottyHolder.llActivityListItemPhotoContainer.setVisibility(View.GONE);
            }

            loadPottyAvatars(pottyHolder, context, item.getStudentInfo());
        } else if (holder instanceof ActivityListMedicineHolder) {
            //活动=用药
            ActivityListMedicineHolder medicineHolder = (ActivityListMedicineHolder) holder;
            Context context = medicineHolder.itemView.getContext();
            MonentItem item = getItem(position);
            int type = item.getType();
            int typeIconRes = getTypeIconRes(type);
            int typeTitleRes = getTypeTitleRes(type);
            medicineHolder.imgActivityListItemAvatar.setImageResource(typeIconRes);
            medicineHolder.textActivityListItemType.setText(typeTitleRes);
            medicineHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);

            medicineHolder.img_item_one.setVisibility(View.GONE);
            medicineHolder.img_item_thr.setVisibility(View.GONE);
            medicineHolder.img_item_two.setVisibility(View.GONE);
            medicineHolder.img_item_for.setVisibility(View.GONE);
            medicineHolder.photo_one.setVisibility(View.GONE);
            medicineHolder.photo_two.setVisibility(View.GONE);
            medicineHolder.photo_three.setVisibility(View.GONE);

            // Medicine rows show HH:mm from characters 11 to 15 of the record date; no end time is
            // shown.
            medicineHolder.textActivityListItemDate.setText(item.getDate().substring(11, 16));

            //处理用药文本信息
            if (item.getNots() != null) {
                medicineHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                medicineHolder.textActivityListItemDesc.setText(item.getNots());
            } else {
                medicineHolder.textActivityListItemDesc.setVisibility(View.GONE);
            }

            //处理照片
            if (item.getMonentPhotos().size() > 0) {
                medicineHolder.llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                bindMedicinePhotos(medicineHolder, context, item.getMonentPhotos(), position);
            } else {
                medicineHolder.llActivityListItemPhotoContainer.setVisibility(View.GONE);
            }

            // Loads child avatars with the medicine rules once the photos are bound.
            loadMedicineAvatars(medicineHolder, context, item.getStudentInfo());

        } else if (holder instanceof ActivityListHolder) {
            //活动=其他
            ActivityListHolder activityListHolder = (ActivityListHolder) holder;
            Context context = activityListHolder.itemView.getContext();

            MonentItem item = getItem(position);
            int type = item.getType();
            int typeIconRes = getTypeIconRes(type);
            int typeTitleRes = getTypeTitleRes(type);
            activityListHolder.imgActivityListItemAvatar.setImageResource(typeIconRes);
            activityListHolder.textActivityListItemType.setText(typeTitleRes);
            activityListHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            activityListHolder.extActivityListItemfood.setVisibility(View.VISIBLE);
            activityListHolder.extActivityListItemfoodOption.setVisibility(View.VISIBLE);

            // Hides every optional view of the general layout here, including photos four to nine
            // and the middle and bottom rows, which bindActivityPhotos does not reset itself.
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
            // The description line stays hidden in this layout; caption and comments use the food
            // and option text views instead.
            activityListHolder.textActivityListItemDesc.setVisibility(View.GONE);

            // Caption and comments are set as given, including null, so every rebind replaces the
            // recycled text.
            activityListHolder.extActivityListItemfood.setText(item.getCaption());
            activityListHolder.extActivityListItemfoodOption.setText(item.getComments());
            // HH:mm from characters 11 to 15 of the date, as in the other layouts.
            activityListHolder.textActivityListItemDate.setText(item.getDate().substring(11, 16));

            //处理照片
            if (item.getMonentPhotos().size() > 0) {
                activityListHolder.llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                // Rows open by count: more than 3 photos need the middle row and more than 6 the
                // bottom one. bindActivityPhotos sets the same rows again in its own cases.
                if (item.getMonentPhotos().size() > 3) {
                    activityListHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                }
                if (item.getMonentPhotos().size() > 6) {
                    activityListHolder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                }
                bindActivityPhotos(activityListHolder, context, item.getMonentPhotos(), position);
                // Above eight photos the total is shown, because the ninth slot then stands for
                // the rest. For 12 photos, slot nine shows photo 8 and the label reports 12.
                if (item.getMonentPhotos().size() > 8) {
                    activityListHolder.tv_pic_num.setVisibility(View.VISIBLE);
                    // text_record_pic_total is used as a format pattern and receives the full
                    // photo count as its single argument.
                    String format = context.getResources().getString(R.string.text_record_pic_total);
                    activityListHolder.tv_pic_num.setText(String.format(format, item.getMonentPhotos().size()));
                } else {
                    activityListHolder.tv_pic_num.setVisibility(View.GONE);
                }
            } else {
                activityListHolder.llActivityListItemPhotoContainer.setVisibility(View.GONE);
            }

            //按语言显示中心名称
            if (NetworkUtils.isChineseLocale(context)) {
                // In a Chinese locale, as NetworkUtils.isChineseLocale reports, the other-language
                // center name is used, otherwise the English one. An empty name hides the tag
                // instead of showing it blank.
                if (!TextUtils.isEmpty(item.getCenter_name_other())) {
                    activityListHolder.text_record_tag.setVisibility(View.VISIBLE);
                    activityListHolder.text_record_tag.setText(item.getCenter_name_other());
                } else {
                    activityListHolder.text_record_tag.setVisibility(View.GONE);
                }
            } else {
                if (!TextUtils.isEmpty(item.getCenter_name_en())) {
                    activityListHolder.text_record_tag.setVisibility(View.VISIBLE);
                    activityListHolder.text_record_tag.setText(item.getCenter_name_en());
                } else {
                    activityListHolder.text_record_tag.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建viewHolder
        RecyclerView.ViewHolder holder;
        // Matches getItemViewType: 0 gets the food layout and 2 the potty layout, 1 and 3 share
        // the nap/medicine layout with different holder classes, and every other type, including
        // 5, gets the general record layout. Each holder receives the listener as it stands now.
        if (viewType == 0) {
            //food
            holder = new ActivityListFoodHolder(activityRef, itemClickListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_item, parent, false));
        } else if (viewType == 2) {
            //potty
            holder = new ActivityListPottyHolder(activityRef, itemClickListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_potty_item, parent, false));
        } else if (viewType == 1) {
            //nap_medicine
            holder = new ActivityListNapHolder(activityRef, itemClickListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_nap_medicine_item, parent, false));
        } else if (viewType == 3) {
            //nap_medicine
            holder = new ActivityListMedicineHolder(activityRef, itemClickListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_nap_medicine_item, parent, false));
        } else {
            //activity
            holder = new ActivityListHolder(activityRef, itemClickListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_record_item, parent, false));
        }
        return holder;
    }

    /**
     * Maps types 0, 1, 2, 3 and 5 to the food, sleep, toilet, medicine and camera titles. Any
     * other type keeps the initial food title.
     */
    private int getTypeTitleRes(int type) {
        int typeTitleRes = R.string.txt_infant_menu_food;
        switch (type) {
            case 0:
                //food
                typeTitleRes = R.string.txt_infant_menu_food;
                break;
            case 1:
                //nap
                typeTitleRes = R.string.txt_infant_menu_sleep;
                break;
            case 2:
                //toilet
                typeTitleRes = R.string.txt_infant_menu_toilet;
                break;
            case 3:
                typeTitleRes = R.string.txt_infant_menu_medicine;
                break;
            case 5:
                typeTitleRes = R.string.txt_infant_menu_camera;
                break;
        }
        return typeTitleRes;
    }

    /**
     * Icon table with the same keys as getTypeTitleRes. An unmatched type shows the food icon.
     */
    private int getTypeIconRes(int type) {
        int typeIconRes = R.drawable.ic_infant_food;
        switch (type) {
            case 0:
                //food
                typeIconRes = R.drawable.ic_infant_food;
                break;
            case 1:
                //nap
                typeIconRes = R.drawable.ic_infant_sleep;
                break;
            case 2:
                //toilet
                typeIconRes = R.drawable.ic_infant_toilet;
                break;
            case 3:
                typeIconRes = R.drawable.ic_infant_medicine;
                break;
            case 5:
                typeIconRes = R.drawable.ic_infant_camera;
                break;
        }
        return typeIconRes;
    }

    /**
     * Holder for type 0 records. ButterKnife fills the annotated fields from the item view in the
     * constructor, and a tap anywhere on the row reports its layout position to the listener
     * captured at creation.
     */
    static class ActivityListFoodHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;
        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        @BindView(R.id.ll_activity_list_item_child_avatar_container)
        LinearLayout llActivityListItemChildAvatarContainer;
        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.img_item_two)
        CircleImageView img_item_two;
        @BindView(R.id.img_item_thr)
        CircleImageView img_item_thr;
        @BindView(R.id.img_item_for)
        CircleImageView img_item_for;
        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;

        /**
         * Captured once in the constructor from the adapter's static listener; later calls to
         * setItemClickListener do not reach this holder.
         */
        private ItemClickListener clickListener;
        private WeakReference<Activity> activityRef;
        /**
         * Activity read from the weak reference once, at construction; it is null if the activity
         * was already gone by then.
         */
        Activity mActivity;

        public ActivityListFoodHolder(WeakReference<Activity> activityRef, ItemClickListener clickListener, View itemView) {
            super(itemView);
            // Must run before any bound field is read. It looks up each @BindView id in itemView,
            // and a required view missing from the layout makes it throw.
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            mActivity = activityRef.get();
            this.clickListener = clickListener;
            // The whole row is the click target; thumbnails given their own listener by
            // bindPhotoClick take their own taps.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getLayoutPosition gives the row's position in the current layout, which is what
                // the user tapped even while an adapter update is pending.
                final int pos = getLayoutPosition();
                clickListener.onItemClick(v, pos);

            }
        }
    }

    /**
     * Holder for type 1 records on the nap/medicine layout, which has no food text views, so only
     * the description and date lines carry record text.
     */
    static class ActivityListNapHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        @BindView(R.id.ll_activity_list_item_child_avatar_container)
        LinearLayout llActivityListItemChildAvatarContainer;

        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.img_item_two)
        CircleImageView img_item_two;
        @BindView(R.id.img_item_thr)
        CircleImageView img_item_thr;
        @BindView(R.id.img_item_for)
        CircleImageView img_item_for;

        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;

        private ItemClickListener clickListener;
        private WeakReference<Activity> activityRef;
        Activity mActivity;

        /**
         * Binds fields and wires the row click exactly as the food holder does.
         */
        public ActivityListNapHolder(WeakReference<Activity> activityRef, ItemClickListener clickListener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            mActivity = activityRef.get();
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                final int pos = getLayoutPosition();
                clickListener.onItemClick(v, pos);

            }
        }
    }

    /**
     * Holder for type 2 records; its option text view carries the potty summary built in
     * onBindViewHolder.
     */
    static class ActivityListPottyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        @BindView(R.id.ll_activity_list_item_child_avatar_container)
        LinearLayout llActivityListItemChildAvatarContainer;
        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.img_item_two)
        CircleImageView img_item_two;
        @BindView(R.id.img_item_thr)
        CircleImageView img_item_thr;
        @BindView(R.id.img_item_for)
        CircleImageView img_item_for;
        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;

        private ItemClickListener clickListener;
        private WeakReference<Activity> activityRef;
        Activity mActivity;

        /**
         * Binds fields, keeps the weak reference and listener, and makes the row clickable, in the
         * same order as the other holders.
         */
        public ActivityListPottyHolder(WeakReference<Activity> activityRef, ItemClickListener clickListener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            mActivity = activityRef.get();
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                final int pos = getLayoutPosition();
                clickListener.onItemClick(v, pos);

            }
        }
    }

    /**
     * Holder for type 3 records; it inflates the same nap/medicine layout and declares the same
     * fields as the nap holder.
     */
    static class ActivityListMedicineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        @BindView(R.id.ll_activity_list_item_child_avatar_container)
        LinearLayout llActivityListItemChildAvatarContainer;
        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.img_item_two)
        CircleImageView img_item_two;
        @BindView(R.id.img_item_thr)
        CircleImageView img_item_thr;
        @BindView(R.id.img_item_for)
        CircleImageView img_item_for;
        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;
        private ItemClickListener clickListener;
        private WeakReference<Activity> activityRef;
        Activity mActivity;

        /**
         * Same construction steps as the nap holder; only the holder class differs, which is what
         * routes binding to the medicine branch.
         */
        public ActivityListMedicineHolder(WeakReference<Activity> activityRef, ItemClickListener clickListener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            mActivity = activityRef.get();
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                final int pos = getLayoutPosition();
                clickListener.onItemClick(v, pos);

            }
        }
    }

    /**
     * General holder for every type other than 0 to 3, with up to nine thumbnails in three rows of
     * three, video overlays for the first three slots, a center name tag and a total count label.
     */
    static class ActivityListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;
        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        @BindView(R.id.ll_activity_list_item_photo_container_middle)
        LinearLayout llActivityListItemPhotoContainer_middle;
        @BindView(R.id.ll_activity_list_item_photo_container_bottom)
        LinearLayout llActivityListItemPhotoContainer_bottom;
        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;
        @BindView(R.id.photo_four)
        ImageView photo_four;
        @BindView(R.id.photo_five)
        ImageView photo_five;
        @BindView(R.id.photo_six)
        ImageView photo_six;
        @BindView(R.id.photo_seven)
        ImageView photo_seven;
        @BindView(R.id.photo_eight)
        ImageView photo_eight;
        @BindView(R.id.photo_nine)
        ImageView photo_nine;

        /**
         * Tracks the pending background load for photo_nine so the next bind can clear it before
         * starting another; it is null until the first nine-photo bind.
         */
        private SimpleTarget<Drawable> nineTarget;

        /**
         * Play icons drawn over slots one to three when the photo at that index is a video file.
         */
        @BindView(R.id.img_video_play_one)
        ImageView img_video_play_one;
        @BindView(R.id.img_video_play_two)
        ImageView img_video_play_two;
        @BindView(R.id.img_video_play_three)
        ImageView img_video_play_three;

        /**
         * Shows the center name chosen by locale, or is hidden when that name is empty.
         */
        @BindView(R.id.text_record_tag)
        CustomerTextView text_record_tag;

        /**
         * Total photo count label, shown only when a record has more than eight photos.
         */
        @BindView(R.id.tv_pic_num)
        CustomerTextView tv_pic_num;

        private ItemClickListener clickListener;
        private WeakReference<Activity> activityRef;
        Activity mActivity;

        /**
         * Same construction steps as the other holders, binding the larger set of views in this
         * layout.
         */
        public ActivityListHolder(WeakReference<Activity> activityRef, ItemClickListener clickListener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            mActivity = activityRef.get();
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                final int pos = getLayoutPosition();
                clickListener.onItemClick(v, pos);

            }
        }

    }

    /**
     * Declares the food layout's view fields and forwards row taps by layout position to
     * clickListener when it is set.
     */
    static class ActivityPicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;
        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        @BindView(R.id.ll_activity_list_item_child_avatar_container)
        LinearLayout llActivityListItemChildAvatarContainer;
        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.img_item_two)
        CircleImageView img_item_two;
        @BindView(R.id.img_item_thr)
        CircleImageView img_item_thr;
        @BindView(R.id.img_item_for)
        CircleImageView img_item_for;
        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;

        private ItemClickListener clickListener;

        protected ActivityPicHolder() {
            super(null);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                final int pos = getLayoutPosition();
                clickListener.onItemClick(v, pos);

            }
        }
    }

    /**
     * Sticky header holder; textHeader receives the day text from onBindHeaderViewHolder.
     */
    static class ActivityListHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_activity_list_header_date)
        TextView textHeader;
        @BindView(R.id.child_report)
        LinearLayout child_report;

        public ActivityListHeaderHolder(View fv) {
            super(fv);
            // Binds textHeader and child_report from the inflated header view.
            ButterKnife.bind(this, fv);
        }

    }
}
