/*
 * Shows classes as groups and their medicine requests as children. A group row shows the class
 * name. A child row shows the child's avatar and name, the completed and total counts, and the
 * medicine name. The count is colored by whether it is complete. Children report themselves
 * selectable, so the list's child click callback can fire for them.
 */
package com.draralia.teacher.module.infant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.MedicineListRsp;
import com.draralia.teacher.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MedicineExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * The empty list is replaced by the constructor argument; if that is null, getGroupCount
     * returns 0.
     */
    private List<MedicineListRsp.KlassListBean> klasses = new ArrayList<>();

    public MedicineExpandableAdapter(List<MedicineListRsp.KlassListBean> klasses) {
        this.klasses = klasses;
    }

    @Override
    public int getGroupCount() {
        return klasses == null ? 0 : klasses.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each class must return a non-null request list, since its size and items are read
        // directly.
        return klasses.get(groupPosition).getRequest_list().size();
    }

    @Override
    public MedicineListRsp.KlassListBean getGroup(int groupPosition) {
        return klasses.get(groupPosition);
    }

    @Override
    public MedicineListRsp.KlassListBean.RequestListBean getChild(int groupPosition, int childPosition) {
        return klasses.get(groupPosition).getRequest_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // All children report id 0 and ids are not stable, so positions are the only way to
        // identify a request.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        MedicineGroupHolder groupHolder;
        // A fresh group row is inflated and its holder stored under tag_holder; recycled rows
        // reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_medicine_group, parent, false);
            groupHolder = new MedicineGroupHolder();

            groupHolder.klassNameText = convertView.findViewById(R.id.img_child_select_group_class_name);

            convertView.setTag(R.id.tag_holder, groupHolder);
        } else {
            groupHolder = (MedicineGroupHolder) convertView.getTag(R.id.tag_holder);
        }

        MedicineListRsp.KlassListBean klassListBean = getGroup(groupPosition);
        groupHolder.klassNameText.setText(klassListBean.getKlass_name());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        MedicineChildHolder childHolder;
        // Child rows use their own layout and holder type, separate from group rows, so the two
        // never share a recycled view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_medicine_child, parent, false);
            childHolder = new MedicineChildHolder();
            childHolder.avatarImage = convertView.findViewById(R.id.img_child_select_item_avatar);
            childHolder.nameText = convertView.findViewById(R.id.text_child_select_item_name);
            childHolder.countText = convertView.findViewById(R.id.tv_count);
            childHolder.medicineNameText = convertView.findViewById(R.id.tv_medicine_name);
            convertView.setTag(R.id.tag_holder, childHolder);
        } else {
            childHolder = (MedicineChildHolder) convertView.getTag(R.id.tag_holder);
        }
        MedicineListRsp.KlassListBean.RequestListBean student = getChild(groupPosition, childPosition);
        String string = student.getAvatar();
        // An empty avatar sets the default icon; otherwise the loader uses that icon as
        // placeholder and error image.
        if (TextUtils.isEmpty(string)) {
            childHolder.avatarImage.setImageResource(R.drawable.icon_avatar);
        } else {
            ImageLoader.loadCenterInsideWithPlaceholders(context, string, childHolder.avatarImage, R.drawable.icon_avatar, R.drawable.icon_avatar);
        }
        childHolder.nameText.setText(student.getChild_name());
        // Equal completed and total counts pick one color and any other pair picks the other; for
        // example 3 and 3 use the complete color, while 2 and 3 do not.
        if (student.getComplete_times() == student.getTotal_times()) {
            childHolder.countText.setTextColor(Color.parseColor("#30c422"));
        } else {
            childHolder.countText.setTextColor(Color.parseColor("#ff1717"));
        }
        // The counts are joined as text, so 2 completed of 3 shows "2/3".
        childHolder.countText.setText(student.getComplete_times() + "/" + student.getTotal_times());
        if (!TextUtils.isEmpty(student.getMedicine_name())) {
            childHolder.medicineNameText.setText(student.getMedicine_name());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on a request row reach the list's child click handling.
        return true;
    }

    static class MedicineChildHolder {
        ImageView avatarImage;
        TextView nameText;
        TextView countText;
        TextView medicineNameText;
    }

    static class MedicineGroupHolder {
        TextView klassNameText;
    }
}
