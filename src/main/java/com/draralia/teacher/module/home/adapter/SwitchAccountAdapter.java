/*
 * Lists the accounts the user can switch between, each with an avatar, a centre name and a role
 * name. The account whose user id equals the stored teacher_id preference gets a check image and a
 * highlighted background; every other account gets the plain background. BaseQuickAdapter calls
 * convert for every row.
 */
package com.draralia.teacher.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.SwitchBean;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class SwitchAccountAdapter extends BaseQuickAdapter<SwitchBean.AccountListBean, BaseViewHolder> {
    private Context context;

    public SwitchAccountAdapter(int layoutResId, @Nullable List<SwitchBean.AccountListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, SwitchBean.AccountListBean item) {
        // keep this holder out of the recycling pool
        holder.setIsRecyclable(false);
        String avatar_url = item.getAvatar_url();
        // A null or empty URL shows the default head at once; otherwise the same drawable is both
        // the placeholder and the error image while loading.
        if (TextUtils.isEmpty(avatar_url)) {
            CircleImageView iv_user_avatar = holder.getView(R.id.iv_user_avatar);
            iv_user_avatar.setImageResource(R.drawable.new_mine_default_head);

        } else {
            CircleImageView iv_user_avatar = holder.getView(R.id.iv_user_avatar);
            ImageLoader.loadCenterInsideWithPlaceholders(context, avatar_url, iv_user_avatar, R.drawable.new_mine_default_head, R.drawable.new_mine_default_head);

        }

        ImageView switch_choice = holder.getView(R.id.switch_choice);
        LinearLayout bg_activity_list_switch = holder.getView(R.id.bg_activity_list_switch);
        // The stored id is read on every bind, so after it changes the mark moves once the rows
        // are bound again.
        if (PreferenceFacade.getInt("teacher_id") == item.getUser_id()) {
            switch_choice.setVisibility(View.VISIBLE);
            // Both branches set the check image and the background, so a row never keeps the other
            // state's look.
            bg_activity_list_switch.setBackgroundResource(R.drawable.bg_activity_list_switch_choice);
        } else {
            switch_choice.setVisibility(View.GONE);
            bg_activity_list_switch.setBackgroundResource(R.drawable.bg_activity_list_switch);

        }

        // The views with these ids hold the centre name and the role name.
        holder.setText(R.id.ranking_name, item.getCenter_name());
        holder.setText(R.id.ranking_tv, item.getRole_name());
    }
}
