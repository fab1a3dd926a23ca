package com.draralia.teacher.module.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Commbook;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.helper.Builder;
import com.othershe.combinebitmap.layout.DingLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Chat list adapter that can be filtered by child name. `commbooks` is the list on screen. After
 * the first filter run, `originalCommbooks` holds the unfiltered copy that every later search
 * reads from.
 */
public class CommBookAdapter extends RecyclerView.Adapter<CommBookAdapter.CommbookViewHolder> implements Filterable {
    private CommbookFilter filter;
    private ArrayList<Commbook> commbooks;
    private ArrayList<Commbook> originalCommbooks;
    private boolean selectMode;
    /**
     * Holds the context weakly so the adapter does not keep it reachable. The same reference is
     * handed to every view holder.
     */
    private WeakReference<Context> contextRef;
    /**
     * Guards the copies of the unfiltered snapshot made in `performFiltering`, which runs on a
     * worker thread.
     */
    private final Object dataLock = new Object();

    public CommBookAdapter(Context context, ArrayList<Commbook> commbooks) {
        this.contextRef = new WeakReference<>(context);
        // A null list becomes an empty one, so `getItemCount` and binding can work before any data
        // arrives.
        this.commbooks = commbooks == null ? new ArrayList<>() : commbooks;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every filter request goes through the same `Filter`
        // instance.
        if (filter == null) {
            filter = new CommbookFilter();
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return commbooks.size();
    }

    /**
     * Returns the list currently displayed, not a copy. After filtering, this is the filtered
     * result.
     */
    public ArrayList<Commbook> getCommbooks() {
        return commbooks;
    }

    /**
     * Only affects rows bound after this call. The caller must notify the adapter so rows already
     * on screen rebind.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public void onBindViewHolder(CommbookViewHolder holder, int position) {
        holder.bind(commbooks.get(position), selectMode);
    }

    @Override
    public CommbookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_commbook, parent, false);
        // Holders share the adapter's weak context reference instead of the parent's context.
        return new CommbookViewHolder(contextRef,view);
    }

    /**
     * Swaps the displayed list without notifying. The filter's snapshot, once taken, is left as it
     * was.
     */
    public void setCommbooks(ArrayList<Commbook> commbooks) {
        this.commbooks = commbooks;
    }

    /**
     * `performFiltering` runs on a worker thread and `publishResults` on the UI thread.
     */
    class CommbookFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // 保存原始列表（如果尚未保存）
            if (originalCommbooks == null) {
                // The snapshot is taken on the first call only. Later searches read from it rather
                // than from the shown list, so both narrowing and widening a query work.
                synchronized (dataLock) {
                    originalCommbooks = new ArrayList<>(commbooks);
                }
            }

            // 如果搜索词为空，返回原始列表
            if (constraint == null || constraint.length() == 0) {
                synchronized (dataLock) {
                    // Returns a fresh copy so the displayed list never becomes the snapshot
                    // itself. Edits to what is shown then cannot change the search source.
                    ArrayList<Commbook> filteredList = new ArrayList<>(originalCommbooks);
                    results.values = filteredList;
                    results.count = filteredList.size();
                }
                return results;
            }

            // 执行过滤
            String filterString = constraint.toString();
            // Read outside the lock, because once set the snapshot is never replaced here.
            ArrayList<Commbook> originalValues = originalCommbooks;
            int count = originalValues.size();
            ArrayList<Commbook> filteredValues = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                Commbook commbook = originalValues.get(i);
                // Every child name must be non-null, or the case-insensitive match below throws.
                String childName = commbook.getChildName();

                // 以名称进行搜索（不区分大小写）
                if (childName.toLowerCase().contains(filterString.toLowerCase())) {
                    filteredValues.add(commbook);
                }
            }

            results.values = filteredValues;
            results.count = filteredValues.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // 更新列表并刷新适配器
            commbooks = (ArrayList<Commbook>) results.values;
            // The filtered list can differ from the old one in any size or order, so the whole
            // list is refreshed.
            notifyDataSetChanged();
        }
    }
    /**
     * Holds one row's views and binds a `Commbook` into them. Recycled holders must reset every
     * view on each bind.
     */
    public static class CommbookViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView senderNameView;
        private TextView preenrollView;
        private TextView latestMessageView;
        private TextView unreadCountView;
        private ImageView readSelectView;
        private TextView timeView;

        private LinearLayout itemLayout;
        private WeakReference<Context> contextRef;

        public CommbookViewHolder(WeakReference<Context> contextRef, View itemView) {
            super(itemView);
            this.contextRef = contextRef;
            avatarView = itemView.findViewById(R.id.img_avatar);
            senderNameView = itemView.findViewById(R.id.tv_sender_name);
            preenrollView = itemView.findViewById(R.id.tv_student_preenroll);
            latestMessageView = itemView.findViewById(R.id.tv_latest_message);
            unreadCountView = itemView.findViewById(R.id.tv_unread_count);
            readSelectView = itemView.findViewById(R.id.img_select_has_read);
            timeView = itemView.findViewById(R.id.tv_time);
            itemLayout = itemView.findViewById(R.id.rl_item_commbook_rooter);
        }

        // 加载群组合成头像
        private void loadGroupAvatar(CircleImageView avatar, List<String> avatar_list) {
            // Receives at most four non-empty URLs from `bind`. The combined image is set on the
            // same avatar view through the callback.
            String[] avatarArray = new String[avatar_list.size()];
            avatar_list.toArray(avatarArray);

            Builder builder = CombineBitmap.init(contextRef.get());
            builder.setLayoutManager(new DingLayoutManager());
            builder.setSize(40);
            builder.setGap(1);
            builder.setGapColor(Color.WHITE);
            builder.setPlaceholder(R.drawable.icon_default_group);
            builder.setUrls(avatarArray);
            builder.setImageView(avatar);
            builder.setOnProgressListener(new OnProgressListener() {
                @Override
                public void onComplete(Bitmap bitmap) {
                    avatar.setImageBitmap(bitmap);
                }

                @Override
                public void onStart() {}
            });
            builder.build();
        }

        // 绑定数据到视图
        public void bind(Commbook commbook, boolean selectMode) {
            Context context = contextRef.get();

            String avatarUrl = commbook.getAvatar();

            if(!StringUtils2.isEmpty(commbook.getCreate_time())) {
                // `create_time` is epoch seconds held as a decimal string. For example,
                // "1700000000" becomes 1700000000000 ms. Non-numeric text throws
                // `NumberFormatException`.
                long time = Long.parseLong(commbook.getCreate_time()) * 1000;
                Date date = new Date(time);
                // "MM-dd HH:mm" is always 11 characters, so `substring(6, 11)` below yields the
                // time part. For example, "03-15 09:42" gives "09:42".
                String timeStr = new SimpleDateFormat("MM-dd HH:mm").format(date);

                if (DateUtils2.isToday(date)) {
                    // 今日只显示时间（HH:mm）
                    timeView.setText(timeStr.substring(6, 11));
                } else {
                    timeView.setText(timeStr);
                }
            }else{// 时间值为空
                // Cleared explicitly so a recycled row does not keep the previous item's time.
                timeView.setText("");
            }
            // 加载单聊头像
            if (!commbook.isGroup()) {
                // An empty URL uses the default avatar without starting a load.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    ImageLoader.loadCenterInsideWithPlaceholders(context, avatarUrl, avatarView, R.drawable.icon_avatar, R.drawable.icon_avatar);
                } else {
                    avatarView.setImageResource(R.drawable.icon_avatar);
                }
            }

            // 加载群组头像
            if (commbook.isGroup()) {
                if (commbook.getAvatar_list() == null || commbook.getAvatar_list().size() <= 0) {
                    avatarView.setImageResource(R.drawable.icon_default_group);
                } else {
                    // Keeps the first four non-empty URLs in order. Empty entries are skipped and
                    // do not count toward the four. If none remain, the default group icon is
                    // shown.
                    ArrayList<String> avatarList = new ArrayList<>();
                    for (String avatarUri : commbook.getAvatar_list()) {
                        // 最多取4个头像
                        if (avatarList.size() >= 4) break;
                        if (!StringUtils2.isEmpty(avatarUri)) avatarList.add(avatarUri);
                    }
                    if (avatarList.size() <= 0) {
                        avatarView.setImageResource(R.drawable.icon_default_group);
                    } else {
                        loadGroupAvatar(avatarView, avatarList);
                    }
                }
            }

            // 设置发送者名称
            boolean isGroup = commbook.isGroup();
            boolean isPrivate = commbook.isIs_private();
            boolean isAt = commbook.isIs_at();
            String content_type = commbook.getContent_type();
            String lastest_message = commbook.getLastestMessage();
            // When the value is 1, the class name is appended in parentheses, e.g.
            // "Name(ClassName)".
            if (commbook.getIs_klass_schedule() == 1) {
                String chilName = commbook.getChildName() + "(" + commbook.getClassName() + ")";
                senderNameView.setText(chilName);
            } else {
                senderNameView.setText(commbook.getChildName());
            }
            // The bound item is stored on the row layout so click handlers can read it from the
            // view.
            itemLayout.setTag(commbook);

            // 按消息类型显示最新消息
            if (lastest_message.endsWith(".aac")) {
                if (isAt) {
                    String htmlContent = "<font color='#fe4236'>" + context.getResources().getString(R.string.string_ait) + "</font>"
                            + context.getResources().getString(R.string.text_audio);
                    latestMessageView.setText(Html.fromHtml(htmlContent));
                } else {
                    latestMessageView.setText(R.string.text_audio);
                }
            } else if (!StringUtils2.isEmpty(content_type) && "gif".equals(content_type)) {
                if (isAt) {
                    String htmlContent = "<font color='#fe4236'>" + context.getResources().getString(R.string.string_ait) + "</font>"
                            + context.getResources().getString(R.string.text_emoji);
                    latestMessageView.setText(Html.fromHtml(htmlContent));
                } else {
                    latestMessageView.setText(R.string.text_emoji);
                }
            } else if (FileUtils.isImageFile(lastest_message)) {
                if (isAt) {
                    String htmlContent = "<font color='#fe4236'>" + context.getResources().getString(R.string.string_ait) + "</font>"
                            + context.getResources().getString(R.string.text_image);
                    latestMessageView.setText(Html.fromHtml(htmlContent));
                } else {
                    latestMessageView.setText(R.string.text_image);
                }

            } else if (FileUtils.isAttachmentFile(lastest_message)) {
                if (isAt) {
                    String htmlContent = "<font color='#fe4236'>" + context.getResources().getString(R.string.string_ait) + "</font>"
                            + context.getResources().getString(R.string.text_file);
                    latestMessageView.setText(Html.fromHtml(htmlContent));
                } else {
                    latestMessageView.setText(R.string.text_file);
                }
            } else if (isGroup && "notice".equals(content_type) && !isPrivate) {
                if (isAt) {
                    String htmlContent = "<font color='#fe4236'>" + context.getResources().getString(R.string.string_ait) + "</font>"
                            + String.format(context.getResources().getString(R.string.string_content_format), lastest_message);
                    latestMessageView.setText(Html.fromHtml(htmlContent));
                } else {
                    latestMessageView.setText(String.format(context.getResources().getString(R.string.string_content_format), lastest_message));
                }
            } else if (isGroup && "notice".equals(content_type) && isPrivate) {
                if (isAt) {
                    String htmlContent = "<font color='#fe4236'>" + context.getResources().getString(R.string.string_ait) + "</font>"
                            + String.format(context.getResources().getString(R.string.string_content_private_format), lastest_message);
                    latestMessageView.setText(Html.fromHtml(htmlContent));
                } else {
                    latestMessageView.setText(String.format(context.getResources().getString(R.string.string_content_private_format), lastest_message));
                }
            } else {
                latestMessageView.setText(lastest_message);
                if (isAt) {
                    String htmlContent = "<font color='#fe4236'>" + context.getResources().getString(R.string.string_ait) + "</font>"
                            + lastest_message;
                    latestMessageView.setText(Html.fromHtml(htmlContent));
                } else {
                    latestMessageView.setText(lastest_message);
                }
            }

            // 未读消息数
            int unreadCount = commbook.getUnreadMessageCount();
            if (unreadCount > 0) {
                unreadCountView.setVisibility(View.VISIBLE);
                unreadCountView.setText(String.valueOf(unreadCount));
            } else {
                // `INVISIBLE` rather than `GONE`, so the badge keeps its space and the row layout
                // does not shift.
                unreadCountView.setVisibility(View.INVISIBLE);
            }

            // 选择模式下显示已读选择框
            if (selectMode) {
                // In select mode the icon shows the read state. Outside select mode it takes no
                // space.
                readSelectView.setVisibility(View.VISIBLE);
                if (commbook.isRead()) {
                    readSelectView.setImageResource(R.drawable.list_select_s);
                } else {
                    readSelectView.setImageResource(R.drawable.list_select_n);
                }
            } else {
                readSelectView.setVisibility(View.GONE);
            }

            // 预注册状态显示
            if (commbook.isIs_pre_enrolled()) {
                // Set in both branches so recycled rows do not keep the label.
                preenrollView.setVisibility(View.VISIBLE);
            } else {
                preenrollView.setVisibility(View.GONE);
            }


        }
    }
}
