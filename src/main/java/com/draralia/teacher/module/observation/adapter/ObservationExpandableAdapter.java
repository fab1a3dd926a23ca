/*
 * Feeds an ExpandableListView with one group per SubBeanX and one child per SubBean beneath it.
 * Group rows are tinted in a repeating four-colour cycle and change background when expanded. Each
 * child row lists its selected options in a nested RecyclerView and shows or derives its own
 * selected flag from them. Child taps reach a shared listener set through setChildClickListener,
 * which reads the group and child positions from tags on the row.
 */
package com.draralia.teacher.module.observation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.observation.AnalysisBean;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class ObservationExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Holds the list passed to the constructor, not a copy, so changes the caller makes show up on
     * the next redraw.
     */
    List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX> groups = new ArrayList<>();
    /**
     * Must be set before rows are bound; rows bound while it is null get no click handling.
     */
    private View.OnClickListener childClickListener;

    public ObservationExpandableAdapter(List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX> data) {
        groups = data;
    }

    // 组中数据
    @Override
    public AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    //子数据
    @Override
    public AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getSub().get(childPosition);
    }

    public void setChildClickListener(View.OnClickListener listener) {
        childClickListener = listener;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    // 返回父列表个数
    @Override
    public int getGroupCount() {
        // A null list counts as no groups.
        return groups == null ? 0 : groups.size();
    }

    // 返回子列表个数
    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getSub().size();
    }

    /**
     * The group id is just its position and every child id is 0; with hasStableIds false, these
     * ids carry no identity across data changes.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so the list view's own child click does not fire; child
        // taps go through childClickListener on the row layout instead.
        return false;
    }


    /**
     * 也有点像getview只不过有父级菜单和子级菜单
     *
     * @param isExpanded  组是否被显示，true为展开(expand)，false为收缩
     */
    // 得到显示给组的显示对象
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        Context ctx = parent.getContext();

        // The holder is cached on the row under the tag_ability_holder key, so recycled group
        // views skip the view lookups.
        ObservationExpandableAdapter.GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_observation_parent_options, parent, false);
            holder = new ObservationExpandableAdapter.GroupViewHolder();
            holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            holder.titleView = (CustomerTextView) convertView.findViewById(R.id.tv_type_name);
            holder.answerView = (CustomerTextView) convertView.findViewById(R.id.tv_has_answer);
            convertView.setTag(R.id.tag_ability_holder, holder);
        } else {
            holder = (ObservationExpandableAdapter.GroupViewHolder) convertView.getTag(R.id.tag_ability_holder);
        }

        AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX group = getGroup(groupPosition);
        holder.titleView.setText(group.getTitle());
        // Expanded and collapsed groups use different drawables, and the chosen one is recoloured
        // below, so both must be GradientDrawable shapes or the cast fails.
        if (isExpanded) {
            holder.background.setBackgroundResource(R.drawable.bg_analysis_item);
        } else {
            holder.background.setBackgroundResource(R.drawable.bg_analysis_item_collect);
        }
        GradientDrawable gradientDrawable = (GradientDrawable) holder.background.getBackground();
        // The colour repeats every four groups: group 5 gives 5 % 4 = 1 and takes the second
        // colour, as group 1 does. The final else repeats the first colour.
        int i = groupPosition % 4;
        if(i == 0){
            gradientDrawable.setColor(Color.parseColor("#FFF7D4"));
        }else if(i == 1){
            gradientDrawable.setColor(Color.parseColor("#F0E9FC"));
        }else if(i == 2){
            gradientDrawable.setColor(Color.parseColor("#DBF6E7"));
        }else if(i == 3){
            gradientDrawable.setColor(Color.parseColor("#DFEBFC"));
        }else{
            gradientDrawable.setColor(Color.parseColor("#FFF7D4"));
        }

        return convertView;
    }

    // 得到显示给子项的显示对象
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        Context ctx = parent.getContext();

        ObservationExpandableAdapter.ChildViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_observation_child_option, parent, false);
            holder = new ObservationExpandableAdapter.ChildViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.text_child_select_item_name);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.img_child_select_item_select);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.show_right_grey);
            holder.childList = (RecyclerView) convertView.findViewById(R.id.rvr_type_select2);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.linear_item);
            convertView.setTag(R.id.tag_holder, holder);
        } else {
            holder = (ObservationExpandableAdapter.ChildViewHolder) convertView.getTag(R.id.tag_holder);
        }

        AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean item = getChild(groupPosition, childPosition);

        holder.nameView.setText(item.getTitle());

        // Collects every selected option across all steps of this child, skipping a null step list
        // or a null option list; this list drives both the nested RecyclerView and the selected
        // flag below.
        List<AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX.OptionsBeanXX> list = new ArrayList<>();
        if(item.getSteps() != null) {
            for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX step : item.getSteps()) {
                if (step.getOptions() != null) {
                    for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX.OptionsBeanXX option : step.getOptions()) {
                        if (option.isSelected()) {
                            list.add(option);
                        }
                    }
                }
            }
        }
        // A new adapter and layout manager are attached on every bind, so the nested list always
        // matches the current beans.
        ChoiceOptionAdapter adapter = new ChoiceOptionAdapter(R.layout.observation_level_item_choice, list, ctx);
        adapter.setOnItemClickListener((adapter1, view, position) -> {

        });
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(ctx);
        holder.childList.setLayoutManager(layoutManager1);
        holder.childList.setAdapter(adapter);

        // A child whose step list is non-null but empty has no options, so its icon shows its own
        // selected flag and the arrow is hidden. Otherwise, including a null step list, the arrow
        // shows and the flag is overwritten from the options: one selected option gives list size
        // 1 and sets it true, and none sets it false.
        if(item.getSteps() != null && item.getSteps().isEmpty()){
            holder.selectIcon.setBackground(item.isSelected() ? ctx.getResources().getDrawable(R.drawable.ic_select_more_select) : ctx.getResources().getDrawable(R.drawable.ic_select_more_default));
            holder.arrowIcon.setVisibility(View.GONE);
        }else{
            holder.selectIcon.setBackground(ctx.getResources().getDrawable(R.drawable.analysis_show_up));
            holder.arrowIcon.setVisibility(View.VISIBLE);
            if(list.size() > 0){
                // This writes back into the bean during drawing, so the selected flag of an
                // option-bearing child follows its options whenever the row is shown.
                item.setSelected(true);
            }else{
                item.setSelected(false);
            }
        }

        if(null != childClickListener) {
            // The tags let the one shared listener tell which row was tapped: type 1, then the
            // group and child positions. Recycled rows have them overwritten here, so a tap
            // reports the latest binding.
            holder.itemLayout.setTag(R.id.tag_tag_type, 1);
            holder.itemLayout.setTag(R.id.tag_group_position, groupPosition);
            holder.itemLayout.setTag(R.id.tag_child_position, childPosition);
            holder.itemLayout.setOnClickListener(childClickListener);
        }

        return convertView;
    }

    static class GroupViewHolder {
        RelativeLayout background;
        CustomerTextView titleView;
        CustomerTextView answerView;
    }

    static class ChildViewHolder {
        ImageView selectIcon;
        TextView nameView;
        ImageView arrowIcon;
        LinearLayout itemLayout;
        RecyclerView childList;
    }
}
