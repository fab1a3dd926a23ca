package com.draralia.teacher.module.teacherdevelop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.model.teacherdevelop.ChildTypeModel;

/**
 * Marks every option in all four filter groups as unselected, then rebuilds or refreshes each
 * group's grid so the cleared state shows.
 */
class MyCollectionsActivity$6 implements View.OnClickListener {
    RecyclerView recentGrid;
    RecyclerView completionGrid;
    RecyclerView requiredGrid;
    RecyclerView otherGrid;
    MyCollectionsActivity activity;

    @Override
    public void onClick(View v) {
        for (ChildTypeModel childTypeModel : activity.recentTypes) {
            childTypeModel.setSelect(false);
        }
        for (ChildTypeModel childTypeModel : activity.completionTypes) {
            childTypeModel.setSelect(false);
        }
        for (ChildTypeModel childTypeModel : activity.requiredTypes) {
            childTypeModel.setSelect(false);
        }
        for (ChildTypeModel childTypeModel : activity.otherTypes) {
            childTypeModel.setSelect(false);
        }
        // setupTypeGrid creates an adapter only when the one passed in is null.
        activity.setupTypeGrid(recentGrid, activity.recentAdapter, activity.recentTypes);
        activity.setupTypeGrid(completionGrid, activity.completionAdapter, activity.completionTypes);
        activity.setupTypeGrid(requiredGrid, activity.requiredAdapter, activity.requiredTypes);
        activity.setupTypeGrid(otherGrid, activity.otherAdapter, activity.otherTypes);
    }
}
