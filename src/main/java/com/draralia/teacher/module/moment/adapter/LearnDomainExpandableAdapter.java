package com.draralia.teacher.module.moment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.LearnDomainRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level list. Each LanguagesBean is a group, and its DomainsBean entries are the checkable
 * children.
 */
public class LearnDomainExpandableAdapter extends BaseExpandableListAdapter {

    //数据源
    private List<LearnDomainRsp.LanguagesBean> languages = new ArrayList<>();
    private LayoutInflater inflater;

    public LearnDomainExpandableAdapter(List<LearnDomainRsp.LanguagesBean> languages, Context context) {
        // Kept by reference and not null-checked. Each group's getDomains() must also be non-null,
        // since child lookups and counts read it directly.
        this.languages = languages;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 获取指定组位置处的组数据
     *
     * @param groupPosition 组位置
     * @return 该位置处的组数据
     */
    @Override
    public Object getGroup(int groupPosition) {
        return languages.get(groupPosition);
    }

    /**
     * 获取指定组位置处的子数据
     *
     * @param groupPosition 组位置
     * @param childPosition 子元素位置
     * @return 该位置的子元素数据
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return languages.get(groupPosition).getDomains().get(childPosition);
    }

    /**
     * 获取组的个数
     *
     * @return 组的个数
     */
    @Override
    public int getGroupCount() {
        return languages.size();
    }

    /**
     * 获取指定组中的子元素个数
     *
     * @param groupPosition 组位置
     * @return 子元素的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return languages.get(groupPosition).getDomains().size();
    }

    /**
     * 获取指定组的 ID，这个组 ID 必须是唯一的
     *
     * @param groupPosition 组位置
     * @return 该组的 ID
     */
    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions, so they are unique only within the current data and change when
        // items move.
        return groupPosition;
    }

    /**
     * 获取子元素的 ID，该 ID 在组内唯一
     *
     * @param groupPosition 组位置
     * @param childPosition 组中子元素的位置
     * @return 组中子元素的 ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 指示组和子元素 ID 是否是稳定的
     *
     * @return 组和子元素 ID 是否是稳定的
     */
    @Override
    public boolean hasStableIds() {
        // False because position IDs do not follow an item when the list changes.
        return false;
    }

    /**
     * 获取显示指定组的视图对象
     *
     * @param groupPosition 组位置
     * @param isExpanded    子元素是否处于伸展状态
     * @param convertView   重用已有的视图(View)对象
     * @param parent        返回的视图(View)对象始终依附于的视图组
     * @return 显示指定组的视图(View)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LearnDomainRsp.LanguagesBean language = (LearnDomainRsp.LanguagesBean) getGroup(groupPosition);
        ClassViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params on the item layout's root are ignored.
            convertView = inflater.inflate(R.layout.choose_learndomain_group_item, null);
            holder = new ClassViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ClassViewHolder) convertView.getTag();
        }

        holder.nameText.setText(language.getName());

        return convertView;
    }

    /**
     * 获取一个视图对象，显示指定组中的指定子元素数据。
     *
     * @param groupPosition 组位置
     * @param childPosition 子元素位置
     * @param isLastChild   子元素是否处于组中的最后一个
     * @param convertView   重用已有的视图(View)对象
     * @param parent        返回的视图(View)对象始终依附于的视图组
     * @return 返回一个视图对象
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        StudentViewHolder holder;
        final LearnDomainRsp.LanguagesBean.DomainsBean child = (LearnDomainRsp.LanguagesBean.DomainsBean) getChild(groupPosition, childPosition);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choose_learndomain_child_item, null);
            holder = new StudentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StudentViewHolder) convertView.getTag();
        }

        // Set from child.isSelected on every bind, overriding any checked state left on a recycled
        // view; no listener is attached here.
        holder.checkBox.setChecked(child.isSelected());
        holder.nameText.setText(child.getName());

        return convertView;
    }

    /**
     * 指示子元素是否可选中
     *
     * @param groupPosition 组位置
     * @param childPosition 子元素位置
     * @return 子元素是否可选中
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // True so taps on children are reported as child clicks.
        return true;
    }


    static  class  ClassViewHolder {
        private TextView nameText;

        public  ClassViewHolder(View itemView) {
            nameText = (TextView) itemView.findViewById(R.id.class_name);
        }
    }

    /**
     * Not static, so each instance keeps a reference to this adapter.
     */
    class StudentViewHolder {
        private TextView nameText;
        private CheckBox checkBox;

        public StudentViewHolder(View itemView) {
            nameText = (TextView) itemView.findViewById(R.id.student_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.student_checkbox);
        }
    }
}
