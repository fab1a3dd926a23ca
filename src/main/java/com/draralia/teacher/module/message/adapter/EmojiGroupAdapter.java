/*
 * Binds each emoji group to a row by loading the group's cover image into a circular view and
 * giving the row's wrapper layout a highlight background when the group is marked chosen. The
 * adapter keeps no selection state of its own. Callers set the chosen flag on the items and
 * rebind, and the row's background then follows that flag.
 */
package com.draralia.teacher.module.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.EmojiBeans;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class EmojiGroupAdapter extends BaseQuickAdapter<EmojiBeans.DataBean, BaseViewHolder> {


    public EmojiGroupAdapter(int layoutResId, @Nullable List<EmojiBeans.DataBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiBeans.DataBean item) {

        // The same default drawable serves as both placeholder and error image, so a missing or
        // failing cover URL still shows the default picture.
        ImageLoader.loadCenterInsideWithPlaceholders(mContext, item.getCover_url(), (CircleImageView) helper.getView(R.id.im_head),
                R.drawable.choice_students_default, R.drawable.choice_students_default);
        RelativeLayout relativeLayout = (RelativeLayout)helper.getView(R.id.emoji_head_choice);
        // Both branches set a background because row views are recycled; without the transparent
        // branch, a reused row would keep the highlight of a group chosen earlier.
        if (item.isChoice()){
            relativeLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_activity_select_students));
        }else{
            relativeLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
    }


}
