/*
 * Presents disease categories as an expandable list whose groups are DiseaseType entries and whose
 * children are their DiseaseDetail entries. Both row kinds reuse recycled views through a holder
 * stored in the view tag. Display names go through titleResources: a name found there is shown as
 * its string resource, and any other name is shown as is. A collapsed group also lists its
 * selected details as DiseaseChildView chips, so a choice stays visible after the group closes.
 * Selection is only read from isSelect(), never changed here.
 */
package com.draralia.teacher.module.attendance.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.DiseaseDetail;
import com.draralia.teacher.model.DiseaseType;
import com.draralia.teacher.view.DiseaseChildView;

import java.util.ArrayList;
import java.util.HashMap;

public class DiseaseExpandableListAdapter extends BaseExpandableListAdapter {

  /**
   * Kept by reference, not copied, and read on every call, so changes to this list show up once
   * the rows are redrawn.
   */
  private ArrayList<DiseaseType> diseaseTypes;
  /**
   * Keys must match DiseaseDetail names exactly, including case and spacing: "Cold" maps to
   * R.string.disease_cold, while "cold" falls through and is shown as the raw string.
   */
  private final HashMap<String, Integer> titleResources = new HashMap<>();

  public DiseaseExpandableListAdapter(ArrayList<DiseaseType> diseaseTypes) {
    this.diseaseTypes = diseaseTypes;

    // 初始化资源ID映射
    titleResources.put("Fever", R.string.disease_fever);
    titleResources.put("Cold", R.string.disease_cold);
    titleResources.put("Cough", R.string.disease_cough);
    titleResources.put("Vomit", R.string.disease_vomit);
    titleResources.put("Rashes", R.string.disease_rashes);
    titleResources.put("Ulcers", R.string.disease_ulcers);
    titleResources.put("Running Nose", R.string.disease_running_nose);
    titleResources.put("Stomach Flu", R.string.disease_stomach_flu);

    titleResources.put("Insect Bites", R.string.disease_insect_bites);
    titleResources.put("Scratches", R.string.disease_scratches);
    titleResources.put("Bruises", R.string.disease_bruises);
    titleResources.put("Cuts", R.string.disease_cuts);

    titleResources.put("Angina Parotidea", R.string.disease_angina_parotidea);
    titleResources.put("Scarlet Fever", R.string.disease_scarlet_fever);
    titleResources.put("Acute Hemorrhagic Conjunctivitis", R.string.disease_acute_hemorrhagic_conjunctivitis);
    titleResources.put("Dysentery", R.string.disease_dysentery);
    titleResources.put("Measles", R.string.disease_measles);
    titleResources.put("Rubella", R.string.disease_rubella);
    titleResources.put("Botkin's Disease", R.string.disease_botkins_disease);

    titleResources.put("Others", R.string.disease_others);
    titleResources.put("With Family", R.string.disease_others_family);
    titleResources.put("Holiday", R.string.disease_others_holiday);


  }

  private static class GroupHolder {
    RelativeLayout rootLayout;
    TextView title;
    ImageView checkIcon;
    LinearLayout itemContainer;
  }

  private static class ChildHolder {
    TextView title;
    ImageView selectIcon;
  }

  @Override
  public DiseaseDetail getChild(int groupPosition, int childPosition) {
    return diseaseTypes.get(groupPosition).getDetails().get(childPosition);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Child ids are plain positions within a group and change when the list changes, which matches
    // hasStableIds() returning false.
    return childPosition;
  }

  @Override
  public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    ChildHolder holder;
    // A null convertView means no recycled row is available, so the layout is inflated and its
    // holder is attached as the tag; otherwise the holder from the earlier inflation is reused.
    if (convertView == null) {

      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_disease_child, parent, false);

      holder = new ChildHolder();
      holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
      holder.selectIcon = (ImageView) convertView.findViewById(R.id.ivSelect);
      convertView.setTag(holder);

    } else {
      holder = (ChildHolder) convertView.getTag();
    }

    // 获取当前的子项
    DiseaseDetail detail = getChild(groupPosition, childPosition);

    // 使用 titleResources 资源ID映射来设置子项标题
    if (titleResources.containsKey(detail.getName())) {
      // 已知标题：从资源获取字符串并设置到 holder.title 上
      holder.title.setText(titleResources.get(detail.getName()));
    } else {
      // 未知标题：用字符串本身作为标题显示
      holder.title.setText(detail.getName());
    }

    // This is set on every bind because a recycled row would otherwise keep the icon of the detail
    // it showed before.
    holder.selectIcon.setImageResource(detail.isSelect() ? R.drawable.ic_selected : R.drawable.ic_unselect);

    return convertView;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    return diseaseTypes.get(groupPosition).getDetails().size();
  }

  @Override
  public DiseaseType getGroup(int groupPosition) {
    return diseaseTypes.get(groupPosition);
  }

  @Override
  public int getGroupCount() {
    return diseaseTypes.size();
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    GroupHolder holder;
    if (convertView == null) {

      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_disease_title, parent, false);

      holder = new GroupHolder();
      holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
      holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivCheck);
      holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rlDiseaseRoot);
      holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.llSelectItem);
      convertView.setTag(holder);

    } else {
      holder = (GroupHolder) convertView.getTag();
    }

    DiseaseType diseaseType = getGroup(groupPosition);

    // A recycled group row still holds the chips of the group it showed last, so clearing first
    // keeps them from piling up or carrying over between groups.
    holder.itemContainer.removeAllViews();

    // Only selected details get a chip, so with none selected the container ends up empty.
    for (DiseaseDetail diseaseDetail : diseaseType.getDetails()) {
      if (diseaseDetail.isSelect()) {
        DiseaseChildView childView = new DiseaseChildView(parent.getContext());
        if (!titleResources.containsKey(diseaseDetail.getName())) {
          // 未知标题：用字符串本身作为标题显示
        childView.setTitle(diseaseDetail.getName());
        } else {
          // 已知标题：使用资源中的字符串作为标题
          childView.setTitle(titleResources.get(diseaseDetail.getName()));
        }
        holder.itemContainer.addView(childView);
      }
    }

    // Open groups hide the chips because their children are listed below; closed groups show them
    // only when at least one detail is selected.
    if (isExpanded) {
      holder.itemContainer.setVisibility(View.GONE);
    } else {
      if (holder.itemContainer.getChildCount() <= 0) {
        holder.itemContainer.setVisibility(View.GONE);
      } else {
        holder.itemContainer.setVisibility(View.VISIBLE);
      }
    }

    // Background, title colour and arrow all follow isExpanded: an open group gets the theme
    // colour, white text and an up arrow, and a closed group gets a white background, black text
    // and a drop arrow.
    holder.rootLayout.setBackgroundColor(isExpanded ? parent.getContext().getResources().getColor(R.color.theme_color) : Color.WHITE);

    // The group name is set directly and is not looked up in titleResources.
    holder.title.setText(diseaseType.getName());

    holder.checkIcon.setImageResource(isExpanded ? R.drawable.ic_action_up : R.drawable.ic_action_drop);

    holder.title.setTextColor(isExpanded ? Color.WHITE : Color.BLACK);

    return convertView;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    // Returning true makes every child row clickable.
    return true;
  }
}
