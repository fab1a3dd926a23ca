/*
 * Adapts a list of Class objects for an AdapterView, showing each class's name in a recycled row.
 */
package com.draralia.teacher.module.moment3.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Class;

import java.util.List;

public class ClassListAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private List<Class> classes;

    public ClassListAdapter(List<Class> classes) {
        this.classes = classes;
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Class getItem(int i) {
        return classes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row index doubles as the id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ClassViewHolder holder;

        // Inflates the row and caches its name view only for a new row; recycled rows reuse the
        // holder stored in their tag.
        if(null == view) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_item_class_selector, viewGroup, false);
            holder = new ClassViewHolder();
            holder.nameView = view.findViewById(R.id.text_child_name);
            view.setTag(holder);
        } else {
            holder = (ClassViewHolder) view.getTag();
        }

        holder.nameView.setText(getItem(i).getName());

        return view;
    }


    static class ClassViewHolder {
        TextView nameView;
    }
}
