/*
 * Opens HappeningDetailActivity's read-info popup for the row whose index is stored in the clicked
 * view's tag. It expands only that row's group and shows the popup below the view, creating the
 * popup on first use.
 */
package com.draralia.teacher.module.message;

import android.view.View;
import android.widget.ExpandableListView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.HappeningReadInfo;
import com.draralia.teacher.util.NetworkUtils;

class ReadInfoClickListener implements View.OnClickListener {

    /**
     * Must be set before any click, because onClick uses it without a check.
     */
    HappeningDetailActivity activity;

    @Override
    public void onClick(View v) {

        // The view must carry an Integer under tag_int, and it must be a valid index into
        // readInfos.
        int position = (int)v.getTag(R.id.tag_int);
        if(activity.readInfos != null && activity.readInfos.size() > 0){
            HappeningReadInfo readInfo = activity.readInfos.get(position);
            // Rows missing their send-to or read data open nothing.
            if(readInfo.getSendTo() == null || readInfo.getRead() == null) return;

            if(activity.readInfoPopup == null){
                activity.showReadInfoPopup();
            }

            ExpandableListView expandableListView = (ExpandableListView) activity.readInfoPopup.getContentView()
                    .findViewById(R.id.expand_list_view_read_info);

            // Collapses every group first so only the tapped row stays expanded.
            for(int i = 0 ; i < activity.readInfos.size() ; i++){
                expandableListView.collapseGroup(i);
            }
            expandableListView.expandGroup(position);
            expandableListView.setSelectedGroup(position);

            // If the popup is already open, it stays in place and only its expanded group changes.
            if(!activity.readInfoPopup.isShowing()){
                activity.readInfoPopup.showAsDropDown(v, 0, NetworkUtils.dpToPx(5.0F));
            }
        }
    }
}
