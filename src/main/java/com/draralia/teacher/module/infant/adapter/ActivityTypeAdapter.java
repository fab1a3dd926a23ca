/*
 * Shows a list of activity types where each item is a string resource id, which serves both as the
 * value returned by getItem and as the text shown in the row. Rows are recycled through a holder
 * stored on the view under the tag_holder key, so each row view is inflated and searched only
 * once.
 */
package com.draralia.teacher.module.infant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;

import java.util.ArrayList;

public class ActivityTypeAdapter extends BaseAdapter {
    /**
     * Holds string resource ids, not record ids; getCount treats a null list as empty.
     */
    private ArrayList<Integer> items;

    public ActivityTypeAdapter(ArrayList<Integer> items) {
        this.items = items;
    }

    @Override
    public Integer getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ActivityTypeHolder activityTypeHolder;
        // A null convertView means a fresh row, so it is inflated and its holder saved under
        // tag_holder; a recycled row hands back that same holder instead of repeating
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_activity_type, parent, false);
            activityTypeHolder = new ActivityTypeHolder();
            activityTypeHolder.nameText = convertView.findViewById(R.id.text_activity_type_item);

            convertView.setTag(R.id.tag_holder, activityTypeHolder);
        } else {
            activityTypeHolder = (ActivityTypeHolder) convertView.getTag(R.id.tag_holder);
        }
        // The type is unboxed and compared by value with R.string.string_daily_report, so the
        // daily report entry is recognised by its resource id alone.
        int type = getItem(position);
        if (type == R.string.string_daily_report) {
            // The daily report entry shows a text held globally instead of its string resource
            activityTypeHolder.nameText.setText(GlobalData.searchKeyword);
        } else {
            // setText(int) resolves the id through the view's resources, so every other item must
            // be a valid string resource id.
            activityTypeHolder.nameText.setText(type);
        }
        return convertView;
    }

    static class ActivityTypeHolder {
        TextView nameText;
    }
}
