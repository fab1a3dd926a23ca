/*
 * Feeds an expandable RecyclerView in which each class is a group and the class's students are its
 * children, built on AbstractExpandableItemAdapter. Group rows show the class name. Child rows
 * show a student's avatar, gallery count and portfolio status, and store their child and group
 * positions as view tags for a click handler. The listener passed to the constructor is attached
 * to each child row's root once, when the holder is created. Group ids and child ids are both
 * taken from positions.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.draralia.teacher.R;
import com.draralia.teacher.model.ClassChoose;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.util.ImageLoader;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.util.List;

public class PortfolioCreateAdapter extends AbstractExpandableItemAdapter<PortfolioCreateAdapter.ClassViewHolder, PortfolioCreateAdapter.MyChildViewHolder> {

    View.OnClickListener clickListener;
    private Context context;
    /**
     * Groups index straight into this list and children into each class's getStudents() list, so
     * these lists alone decide getGroupCount and getChildCount.
     */
    List<ClassChoose> classes;

    public PortfolioCreateAdapter(Context context, List<ClassChoose> classes, View.OnClickListener onClickListener) {
        this.context = context;
        this.classes = classes;
        this.clickListener = onClickListener;
        // Stable ids are turned on in the constructor, before the adapter can be attached.
        // RecyclerView throws IllegalStateException if this is changed once observers are
        // registered.
        setHasStableIds(true);
    }

    // Shows the portfolio status text; a rejected portfolio is highlighted in the base color.
    private String updateStatus(Context context, String state, String time, TextView textView) {
        // States are compared after toLowerCase, so "Pending" and "pending" match alike, and state
        // must not be null, which the caller checks. For state "To Be Revised" and title t, the
        // text becomes the rejected string, a colon, then t. "editing", "share", "pending" and
        // "approved" instead give the latest string followed by t. Any other state leaves str
        // null, which clears the text but keeps the color set earlier.
        String str = null;
        if ("editing".equals(state.toLowerCase()) || "share".equals(state.toLowerCase())) {
            str = context.getString(R.string.latest) + time;
            textView.setTextColor(context.getResources().getColor(R.color.view_history_text_color));
        } else if ("to be revised".equals(state.toLowerCase())) {
            str = context.getString(R.string.status_rejected) + ":" + time;
            textView.setTextColor(context.getResources().getColor(R.color.base_color));
        } else if ("pending".equals(state.toLowerCase())) {
            str = context.getString(R.string.latest) + time;
            textView.setTextColor(context.getResources().getColor(R.color.view_history_text_color));
        } else if ("approved".equals(state.toLowerCase())) {
            str = context.getString(R.string.latest) + time;
            textView.setTextColor(context.getResources().getColor(R.color.view_history_text_color));
        }
        textView.setText(str);
        return str;
    }

    @Override
    public int getChildCount(int groupPosition) {
        return classes.get(groupPosition).getStudents().size();
    }

    @Override
    public int getGroupCount() {
        return classes.size();
    }

    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType) {

        // Both holder fields are rewritten on every bind, because holders are recycled across
        // groups and children.
        holder.childCount = classes.get(groupPosition).getStudents().size();
        holder.groupPosition = childPosition;

        StudentChoose childData = classes.get(groupPosition).getStudents().get(childPosition);

        // A null or empty thumb makes Glide load the avatar drawable directly, which also replaces
        // any picture left by a recycled row. Otherwise ImageLoader loads the thumb, with the
        // avatar drawable passed as both fallback resources.
        if (!TextUtils.isEmpty(childData.getThumb())) {
            ImageLoader.loadCenterInsideWithPlaceholders(context, childData.getThumb(), holder.imageView,
                    R.drawable.icon_avatar, R.drawable.icon_avatar);
        } else {
            Glide.with(context.getApplicationContext())
                    .load(R.drawable.icon_avatar)
                    .into(holder.imageView);
        }

        holder.childName.setText(childData.getFullName());
        // Visibility is restored first because a recycled row may have been hidden for an earlier
        // student. A count of 3 shows "3", and a count of 0 hides the view.
        holder.childAlbumNum.setVisibility(View.VISIBLE);

        if (childData.getGalleryCount() != 0) {
            holder.childAlbumNum.setText(childData.getGalleryCount() + "");
        } else {
            holder.childAlbumNum.setVisibility(View.GONE);
        }

        String state = childData.getPortfolioStatus();
        String time = childData.getPortfolioStatusTitle();

        // Status and title must both be non-empty. If either is missing the text is cleared, so a
        // recycled row never shows another student's status.
        if (!TextUtils.isEmpty(state) && !TextUtils.isEmpty(time)) {
            updateStatus(context, state, time, holder.newAlbum);
        } else {
            holder.newAlbum.setText(null);
        }

        // tag_int holds the child index and tag_int2 the group index in classes. Together they let
        // a click handler on root locate the student without holding the holder.
        holder.root.setTag(R.id.tag_int, childPosition);
        holder.root.setTag(R.id.tag_int2, groupPosition);
    }

    @Override
    public void onBindGroupViewHolder(ClassViewHolder holder, int groupPosition, int viewType) {
        ClassChoose data = classes.get(groupPosition);
        holder.classNameView.setText(data.getName());
        // Group rows are made clickable on every bind. onCheckCanExpandOrCollapseGroup allows
        // expanding or collapsing only when the row is both enabled and clickable.
        holder.itemView.setClickable(true);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(ClassViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        // The touch coordinates are ignored, so a tap anywhere on an enabled, clickable group row
        // may toggle it.
        return holder.itemView.isEnabled() && holder.itemView.isClickable();
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        // One layout serves all groups and another all children, so both view-type methods return
        // 0.
        return 0;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the child's index within its group, and group ids are the group's index.
        // Both follow position, not the student or the class.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.item_portfolio_choose_student, viewGroup, false);
        return new MyChildViewHolder(view);
    }

    @Override
    public ClassViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.item_portfolio_choose_class, viewGroup, false);
        return new ClassViewHolder(view);
    }

    public static class ClassViewHolder extends AbstractExpandableItemViewHolder {
        private TextView classNameView;

        public ClassViewHolder(View itemView) {
            super(itemView);
            classNameView = (TextView) itemView.findViewById(R.id.class_name);
        }
    }

    /**
     * A non-static inner class, so its constructor can reach the adapter's clickListener.
     * ButterKnife.bind fills the annotated fields through
     * PortfolioCreateAdapter$MyChildViewHolder_ViewBinding, and it must run before root is used.
     */
    public class MyChildViewHolder extends AbstractExpandableItemViewHolder {

        @BindView(R.id.student_imageview)
        ImageView imageView;
        @BindView(R.id.student_name)
        TextView childName;
        @BindView(R.id.student_album_count)
        TextView childAlbumNum;
        @BindView(R.id.student_new_album)
        TextView newAlbum;
        @BindView(R.id.root)
        RelativeLayout root;

        /**
         * Public fields that onBindChildViewHolder rewrites on each bind.
         */
        public int childCount;
        public int groupPosition;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (clickListener != null) {
                root.setOnClickListener(clickListener);
            }
        }
    }

}
