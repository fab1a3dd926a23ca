/*
 * Feeds an expandable RecyclerView built on advrecyclerview, where each PortfolioApprove is a
 * group shown as a class header and its portfolios are the child rows beneath it. Counts and bound
 * data are read from the approves list on every call, so neither that list nor any group's
 * portfolio list may be null. One click listener, passed to the constructor, is attached to every
 * child row. Each row tags its root with its child and group positions so that listener can tell
 * rows apart.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.model.portfolio.Portfolio;
import com.draralia.teacher.model.portfolio.PortfolioApprove;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.imageview.RatioImageView;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.util.List;

public class PortfolioApproveAdapter extends AbstractExpandableItemAdapter<PortfolioApproveAdapter.ClassViewHolder,
        PortfolioApproveAdapter.MyChildViewHolder> {

    List<PortfolioApprove> approves;

    private Context context;
    View.OnClickListener onClickListener;

    public PortfolioApproveAdapter(Context context, List<PortfolioApprove> approves,
                                   View.OnClickListener onClickListener) {
        this.context = context;
        this.approves = approves;
        this.onClickListener = onClickListener;
        // Stable ids are turned on, and getGroupId and getChildId derive them from positions.
        // Inserting or removing a group or child therefore changes the ids of the ones after it.
        setHasStableIds(true);
    }

    @Override
    public int getChildCount(int groupPosition) {
        return approves.get(groupPosition).getPortfolios().size();
    }

    @Override
    public int getGroupCount() {
        return approves.size();
    }

    @Override
    public void onBindChildViewHolder(MyChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // Records the group size and this child's index on the holder. For example, the second
        // child of a group of four gets portfolioCount 4 and childPosition 1.
        holder.portfolioCount = approves.get(groupPosition).getPortfolios().size();
        holder.childPosition = childPosition;

        Portfolio portfolio = approves.get(groupPosition).getPortfolios().get(childPosition);
        // Shows the first photo as the cover, or clears the image so a recycled row does not keep
        // another portfolio's cover.
        if (portfolio.getPhotosList().size() > 0) {
            ImageLoader.loadThumbnailCenterCrop(context, portfolio.getPhotosList().get(0), holder.coverImageView);
        } else {
            holder.coverImageView.setImageDrawable(null);
        }

        // Relative avatar paths are prefixed with the base URL
        StringBuilder avatarUrl = new StringBuilder(portfolio.getOwner().getAvatar());
        // The check is a substring test, so http anywhere in the value counts as a full URL. The
        // bundled avatar icon serves as both the placeholder and the error image.
        if (!avatarUrl.toString().contains("http")) {
            avatarUrl.insert(0, AppPaths.baseUrl);
        }
        ImageLoader.loadCircularImage(context,avatarUrl.toString(),holder.avatar,R.drawable.icon_avatar,R.drawable.icon_avatar);
        holder.title.setText(portfolio.getTitle());
        // The term line is the year and the term joined by a hyphen.
        holder.term.setText(portfolio.getYear() + "-" + portfolio.getTerm());
        holder.ownerName.setText(portfolio.getOwner().getName());
        holder.childrenName.setText(portfolio.getStudentName());
        // These tags let the shared click listener, which receives only the root view, find the
        // portfolio by group and child index.
        holder.root.setTag(R.id.tag_int, childPosition);
        holder.root.setTag(R.id.tag_int2, groupPosition);
    }

    @Override
    public void onBindGroupViewHolder(ClassViewHolder holder, int groupPosition, int viewType) {
        PortfolioApprove portfolioApprove = approves.get(groupPosition);

        // An empty group is disabled and grayed, which also keeps it from expanding. A non-empty
        // group is set back to enabled and black, because a recycled header may carry the other
        // state.
        if (portfolioApprove.getPortfolios().size() == 0) {
            holder.itemView.setEnabled(false);
            holder.className.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.itemView.setEnabled(true);
            holder.className.setTextColor(context.getResources().getColor(R.color.black));
        }
        if (portfolioApprove.getPortfolios().size() > 0) {
            // Non-empty groups show their count, so a class named Blue with 3 portfolios reads
            // Blue(3).
            holder.className.setText(portfolioApprove.getName() + "(" + portfolioApprove.getPortfolios().size() + ")");
        } else {
            holder.className.setText(portfolioApprove.getName());
        }
        holder.itemView.setClickable(true);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(ClassViewHolder holder, int groupPosition, int x, int y, boolean expand) {

        // Allows expanding or collapsing only when onBindGroupViewHolder left the header enabled,
        // that is, when the group has at least one portfolio. The touch coordinates and the
        // direction are not used.
        return holder.itemView.isEnabled() && holder.itemView.isClickable();
    }

    @Override
    public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_portfolio_approve, parent, false);
        MyChildViewHolder viewHolder = new MyChildViewHolder(view);
        return viewHolder;
    }

    @Override
    public ClassViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_portfolio_approve_class, parent, false);
        ClassViewHolder viewHolder = new ClassViewHolder(view);
        return viewHolder;
    }


    @Override
    public int getGroupItemViewType(int groupPosition) {
        // All groups share one view type, and so do all children, matching the single layout each
        // create method inflates.
        return 0;
    }

    @Override
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    public static class ClassViewHolder extends AbstractExpandableItemViewHolder {
        private TextView className;

        public ClassViewHolder(View itemView) {
            super(itemView);
            className = (TextView) itemView.findViewById(R.id.class_name);
        }
    }

    /**
     * The class is non-static so its constructor can read the adapter's onClickListener. The
     * listener is attached once per holder, so reassigning the field later does not reach rows
     * that already exist.
     */
    public class MyChildViewHolder extends AbstractExpandableItemViewHolder {
        public int portfolioCount;
        public int childPosition;

        @BindView(R.id.root)
        LinearLayout root;
        @BindView(R.id.approve_cover)
        RatioImageView coverImageView;
        @BindView(R.id.approve_avatar)
        CircleImageView avatar;
        @BindView(R.id.approve_title)
        TextView title;
        @BindView(R.id.approve_owner_name)
        TextView ownerName;
        @BindView(R.id.approve_term)
        TextView term;
        @BindView(R.id.approve_child_name)
        TextView childrenName;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            coverImageView.setRatio(1, 1);
            if (onClickListener != null) {
                root.setOnClickListener(onClickListener);
            }
        }
    }

}
