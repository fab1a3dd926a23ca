/*
 * Supplies rows for a list or spinner of classes, one per element of the given list, showing each
 * class name and appending the localized unread label when that class reports unread items. Row
 * views are recycled: a view is inflated only when none is handed in, and a holder stored in its
 * tag caches the name view so later binds skip the lookup.
 */
package com.draralia.teacher.module.health.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Class;

import java.util.List;

public class ClassSelectorAdapter extends BaseAdapter {
    /**
     * Kept by reference rather than copied, so later changes to the caller's list show once the
     * view refreshes.
     */
    private List<Class> classes;

    public ClassSelectorAdapter(List<Class> classes) {
        this.classes = classes;
    }

    @Override
    public Class getItem(int position) {
        return classes.get(position);
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row's index, not the class.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassItemHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_class_selector, parent, false);
            holder = new ClassItemHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.text_child_name);
            convertView.setTag(holder);
        } else {
            holder = (ClassItemHolder) convertView.getTag();
        }
        // For example, a class named A with unread items shows as "A (label)", where label is the
        // string_unread resource.
        if (getItem(position).isHasUnread()) {
            holder.nameView.setText(getItem(position).getName() + " (" + convertView.getContext().getResources().getString(R.string.string_unread) + ")");
        } else {
            holder.nameView.setText(getItem(position).getName());
        }
        return convertView;
    }

    static class ClassItemHolder {
        TextView nameView;
    }
}
