/*
 * Lists the filter previews for a photo. Each row draws the same source bitmap through a
 * GPUImageView that gets the filter FilterFactory builds for that item's type, under the item's
 * name. Every bind records the row's GPUImageView by position, so getFilterView can reach a
 * preview after it is shown. The selected position is only stored and returned here; it starts at
 * -1.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.draralia.teacher.R;
import com.draralia.teacher.view.filter.FilterFactory;
import com.draralia.teacher.view.filter.FilterItem;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FilterListAdapter extends BaseAdapter {
    Context context;
    List<FilterItem> items;
    private Bitmap sourceBitmap;
    /**
     * Position to the GPUImageView last bound there. Recycled rows reuse their view, so one view
     * can end up stored under several positions, and a position never bound returns null.
     */
    private ArrayMap<Integer, GPUImageView> filterViews = new ArrayMap<>();
    private int selectedPosition = -1;

    public FilterListAdapter(Context context, List<FilterItem> items, Bitmap sourceBitmap) {
        this.items = items;
        this.context = context;
        this.sourceBitmap = sourceBitmap;
    }

    public GPUImageView getFilterView(int pos) {
        return filterViews.get(pos);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, e.g. the third row has id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder holder;
        // A new row is inflated and its two views are looked up once; a recycled row gets them
        // back from the holder kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_bottom_filter, null);
            holder = new FilterViewHolder();
            holder.filterView = (GPUImageView) convertView
                    .findViewById(R.id.small_filter);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.filter_name);
            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }
        FilterItem item = (FilterItem) getItem(position);
        // Image and filter are set again on every bind, because a recycled row may still show
        // another item's filter, and a new filter object is built each time.
        holder.filterView.setImage(sourceBitmap);
        holder.nameView.setText(item.getName());
        GPUImageFilter filter = FilterFactory
                .createFilter(context, item.getFilterType());
        holder.filterView.setFilter(filter);
        filterViews.put(position, holder.filterView);
        return convertView;
    }

    class FilterViewHolder {
        GPUImageView filterView;
        TextView nameView;
    }
}
