/*
 * Inner list adapter for homework lessons. View types 1 to 4 share one layout showing lesson name,
 * join time, homework text and a status label, while type 5 uses a separate not-submitted layout.
 * HomeWorkListAdapter creates one instance per detail row and attaches the tap handling; this
 * class only binds text.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.MyNewHomeWorkBean;

import java.util.List;

/**
 * 我的作业 item 适配
 */

public class HomeWorkItemAdapter extends BaseMultiItemQuickAdapter<MyNewHomeWorkBean.ResultBean.LesssonsBean, BaseViewHolder> {


    public HomeWorkItemAdapter(List<MyNewHomeWorkBean.ResultBean.LesssonsBean> data) {
        super(data);
        // Types 1 to 4 map to the same layout, so what tells them apart on screen is the status
        // label chosen in convert from work_status.
        addItemType(1, R.layout.myhomework_item);
        addItemType(2, R.layout.myhomework_item);
        addItemType(3, R.layout.myhomework_item);
        addItemType(4, R.layout.myhomework_item);
        addItemType(5, R.layout.myhomework_notsubmit_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyNewHomeWorkBean.ResultBean.LesssonsBean item) {
        // The holder is kept out of the recycle pool, so each bind starts from a holder no other
        // item has used.
        helper.setIsRecyclable(false);
        // The case is chosen by the view type, while the label inside each case is chosen by
        // work_status, so the two values are read separately.
        switch (helper.getItemViewType()) {
            case 1:
            case 2:
            case 3:
            case 4:
                helper.setText(R.id.tv_lesson_name, item.getLesson_name());
                helper.setText(R.id.tv_time, item.getJoin_time());
                helper.setText(R.id.tv_info, item.getHomework_text());
                // Status 1, 2 and 3 pick the like, comment and like-plus-comment strings. Status 4
                // picks the empty string and greys the label. Any other status leaves the label as
                // the layout defines it. String.format is called with no arguments, so the
                // resource text is used as the format pattern.
                if (item.getWork_status() == 1) {
                    helper.setText(R.id.tv_status, String.format(mContext.getResources().getString(R.string.receive_like)));
                } else if (item.getWork_status() == 2) {
                    helper.setText(R.id.tv_status, String.format(mContext.getResources().getString(R.string.receive_comment)));
                } else if (item.getWork_status() == 3) {
                    helper.setText(R.id.tv_status, String.format(mContext.getResources().getString(R.string.receive_like_comment)));
                } else if (item.getWork_status() == 4) {
                    helper.setText(R.id.tv_status, String.format(mContext.getResources().getString(R.string.receive_empty)));
                    helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.color_999999));
                }

                break;
            case 5:
                helper.setText(R.id.tv_lesson_name, item.getLesson_name());
                helper.setText(R.id.tv_time, item.getJoin_time());
                // In the not-submitted layout only status 5 sets the label; any other value leaves
                // the layout's own text.
                if (item.getWork_status() == 5) {
                    helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.do_homework));
                }
                break;
        }
    }
}
