/*
 * Shows a flat list of DiseaseInfo items as one text row each, holding the item's getShowValue(),
 * and reuses recycled rows through a tagged holder.
 */
package com.draralia.teacher.module.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.DiseaseInfo;

import java.util.ArrayList;

public class DiseaseInfoAdapter extends BaseAdapter {

  private Context context;
  private ArrayList<DiseaseInfo> items;

  public DiseaseInfoAdapter(ArrayList<DiseaseInfo> items, Context context) {
    this.items = items;
    this.context = context;
  }

  private static class ItemHolder {
    TextView title;
  }

  @Override
  public DiseaseInfo getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are list positions, so they shift whenever items are inserted or removed.
    return position;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ItemHolder holder;

    // Inflation uses the context passed to the constructor, not the parent's; a recycled row only
    // needs its text replaced.
    if (convertView == null) {
      holder = new ItemHolder();

      convertView = LayoutInflater.from(context).inflate(R.layout.item_info, parent, false);

      holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
      convertView.setTag(holder);

    } else {
      holder = (ItemHolder) convertView.getTag();
    }

    holder.title.setText(getItem(position).getShowValue());

    return convertView;
  }
}
