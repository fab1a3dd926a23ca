/*
 * Renders selectable child types as text items, switching the background drawable and text color
 * on each model's selection flag.
 */
package com.draralia.teacher.module.leave.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.ChildTypeModel;

import java.util.List;

public class ChildTypeAdapter extends BaseQuickAdapter<ChildTypeModel, BaseViewHolder> {

  private Context context;

  public ChildTypeAdapter(int layoutResId, @Nullable List<ChildTypeModel> data, Context context) {
    super(layoutResId, data);
    this.context = context;
  }


  /**
   * Both branches set the background and the color because a reused holder may carry the other
   * state. Selected rows get bg_type_child_new_select with white text; unselected rows get
   * bg_type_child_new with color_666666. A change to a model's flag shows only after the row is
   * rebound.
   */
  @Override
  protected void convert(BaseViewHolder helper, final ChildTypeModel model) {

    helper.setText(R.id.tv_name, model.getName());
    if (model.isSelect()) {
      helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_type_child_new_select);
      ((TextView)helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.white));
    } else {
      helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_type_child_new);
      ((TextView)helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.color_666666));
    }

  }




}
