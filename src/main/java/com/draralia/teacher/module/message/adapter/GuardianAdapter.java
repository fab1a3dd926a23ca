/*
 * Binds each other guardian to a row with the guardian's avatar and name. The avatar is loaded by
 * Glide into a circular view. The Context given to the constructor is kept and used as the Glide
 * request scope for every row.
 */
package com.draralia.teacher.module.message.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.GuardianBean;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class GuardianAdapter extends BaseQuickAdapter<GuardianBean.OtherGuardianBean, BaseViewHolder> {

    private Context context;
    public GuardianAdapter(int layoutResId, @Nullable List<GuardianBean.OtherGuardianBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GuardianBean.OtherGuardianBean item) {
        // centerInside fits the whole avatar inside the view without cropping, and caching every
        // form on disk lets rows scrolled back into view load the image without fetching it again.
        RequestOptions options = new RequestOptions()
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();//防止闪烁

        Glide.with(context)
                .load(item.getAvatar())
                .apply(options)
                .into((CircleImageView)helper.getView(R.id.civ_child_name));

        helper.setText(R.id.tv_child_name,item.getName());

    }



}
