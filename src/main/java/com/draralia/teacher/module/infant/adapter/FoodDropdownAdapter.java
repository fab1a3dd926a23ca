/*
 * Feeds a dropdown whose entries are string resource ids shown through setText(int). Rows are
 * recycled with a holder stored under the tag_holder key.
 */
package com.draralia.teacher.module.infant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draralia.teacher.R;

import java.util.List;

public class FoodDropdownAdapter extends BaseAdapter {
    private List<Integer> items;

    public FoodDropdownAdapter(List<Integer> items) {
        this.items = items;
    }

    @Override
    public Integer getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the dropdown then shows no entries.
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        FoodDropdownHolder activityTypeHolder;
        // Only a fresh row is inflated and searched; a recycled row returns its stored holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_food_item, parent, false);
            activityTypeHolder = new FoodDropdownHolder();
            activityTypeHolder.nameText = convertView.findViewById(R.id.text_food_drop_down_item);

            convertView.setTag(R.id.tag_holder, activityTypeHolder);
        } else {
            activityTypeHolder = (FoodDropdownHolder) convertView.getTag(R.id.tag_holder);
        }
        int type = getItem(position);
        // The entry is resolved as a string resource, so every item must be a valid string
        // resource id.
        activityTypeHolder.nameText.setText(type);

        return convertView;
    }

    static class FoodDropdownHolder {
        TextView nameText;
    }
}
