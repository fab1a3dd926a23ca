/*
 * Shows the child entries of a calendar log as rows with an avatar, author name, content and time.
 * The adapter keeps the list it was given and holds the activity through a weak reference. Each
 * new holder reads the activity once. Binding is passed to the holder, which reads the entry at
 * the bound position from the adapter's list. The item listener is a static field, so one value is
 * shared by every instance of this adapter.
 */
package com.draralia.teacher.module.calendar.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.R;
import com.draralia.teacher.model.portfolio.CalendarLog;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CalendarLogCommAdapter extends RecyclerView.Adapter<CalendarLogCommAdapter.ListHolder> {
    /**
     * Replaced by the constructor's list, which is stored, not copied. That list must not be null,
     * since getItemCount calls size on it.
     */
    private ArrayList<CalendarLog.ChildrenBean> childLogs = new ArrayList<>();

    private WeakReference<Activity> activityRef;

    public static ItemClickListener itemClickListener;

    public CalendarLogCommAdapter(Activity activity, ArrayList<CalendarLog.ChildrenBean> childrenBeans){
        activityRef = new WeakReference<Activity>(activity);
        childLogs = childrenBeans;
    }

    @Override
    public int getItemCount() {
        return childLogs.size();
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        holder.bindItem(position);
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with no parent, so the row is not attached here; the RecyclerView attaches it
        // later.
        View view = View.inflate(parent.getContext(), R.layout.item_comm_center_log,null);
        return new ListHolder(view, itemClickListener, activityRef);
    }

    /**
     * Declared as an inner, non-static class so bindItem can read the adapter's childLogs
     * directly.
     */
    class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.iv_center_log_avatar)
        CircleImageView iv_center_log_avatar;

        @BindView(R.id.tv_center_log_title)
        CustomerTextView tv_center_log_title;

        @BindView(R.id.tv_center_log_time)
        CustomerTextView tv_center_log_time;

        @BindView(R.id.tv_center_log_content)
        CustomerTextView tv_center_log_content;

        Activity activity;

        private WeakReference<Activity> activityRef;

        public ListHolder(View view, ItemClickListener itemClickListener, WeakReference<Activity> activityWeakReference) {
            super(view);
            ButterKnife.bind(this, view);
            activityRef = activityWeakReference;
            // Resolved once here; the holder keeps this activity for its whole life and uses it to
            // load avatars.
            activity = activityWeakReference.get();
        }

        /**
         * Reads the four fields of the entry at this position, which must be a valid index into
         * childLogs.
         */
        public void bindItem(int position) {
            String avatarUrl;
            String create_by_name;
            String content;
            String createtime;

            avatarUrl = childLogs.get(position).getAvatar();
            create_by_name = childLogs.get(position).getCreate_by_name();
            content = childLogs.get(position).getContent();
            createtime = childLogs.get(position).getCreatetime();

            // Avatar, name, content and time are set only when non-empty. An empty value clears
            // the text, or puts back the layout's placeholder avatar.
            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(activity).load(avatarUrl).apply(new RequestOptions()
                        .centerInside().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(iv_center_log_avatar);
            } else {
                // Clearing first cancels any load still pending for a recycled row, so it cannot
                // replace the placeholder set next.
                Glide.with(iv_center_log_avatar).clear(iv_center_log_avatar);
                iv_center_log_avatar.setImageResource(R.drawable.icon_avatar);
            }
            if (!TextUtils.isEmpty(create_by_name)){
                tv_center_log_title.setText(create_by_name);
            } else {
                tv_center_log_title.setText("");
            }
            if (!TextUtils.isEmpty(content)) {
                tv_center_log_content.setText(content);
            } else {
                tv_center_log_content.setText("");
            }
            if (!TextUtils.isEmpty(createtime)) {
                tv_center_log_time.setText(createtime);
            } else {
                tv_center_log_time.setText("");
            }
        }

        @Override
        public void onClick(View view) {
        }
    }

}
