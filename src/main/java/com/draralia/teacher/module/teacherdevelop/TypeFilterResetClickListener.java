/*
 * Clears the selection in all four filter type lists of the host activity, then passes each list
 * with its recycler and adapter to setupTypeList so the grids show nothing selected. The activity
 * and the four recycler fields must be assigned before any click.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.model.teacherdevelop.ChildTypeModel;

class TypeFilterResetClickListener implements View.OnClickListener {
  RecyclerView typeRecycler1;
  RecyclerView typeRecycler2;
  RecyclerView typeRecycler3;
  RecyclerView typeRecycler4;
  HomeTopMenuLessonActivity  activity;
  @Override
  public void onClick(View view) {
    for (ChildTypeModel item : activity.typeList1) {
      item.setSelect(false);
    }
    for (ChildTypeModel item : activity.typeList2) {
      item.setSelect(false);
    }
    for (ChildTypeModel item : activity.typeList3) {
      item.setSelect(false);
    }
    for (ChildTypeModel item : activity.typeList4) {
      item.setSelect(false);
    }
    // Each call builds a grid when the adapter passed is null and otherwise only redraws it.
    activity.setupTypeList(typeRecycler1, activity.typeAdapter1, activity.typeList1);
    activity.setupTypeList(typeRecycler2, activity.typeAdapter2, activity.typeList2);
    activity.setupTypeList(typeRecycler3, activity.typeAdapter3, activity.typeList3);
    activity.setupTypeList(typeRecycler4, activity.typeAdapter4, activity.typeList4);
  }
}
