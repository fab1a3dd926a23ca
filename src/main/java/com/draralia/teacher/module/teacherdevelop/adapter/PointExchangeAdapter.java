/*
 * Binds reward entries to rows with a cover image loaded through Glide, the reward name, and the
 * point cost as text. Glide applies a rounded-corner transform and a default reward drawable.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.PointExchangeBean;

import java.util.List;

/**
 * 积分兑奖adapter
 */

public class PointExchangeAdapter extends BaseQuickAdapter<PointExchangeBean.DataBean, BaseViewHolder> {

    /**
     * Context kept from the constructor and used as the Glide request context.
     */
    private Context context;

    public PointExchangeAdapter(int layoutResId, @Nullable List<PointExchangeBean.DataBean> data, Context context, int kind) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PointExchangeBean.DataBean item) {

        ImageView iv_picture = (ImageView) helper.getView(R.id.iv_picture);

        RequestOptions requestOptions = new RequestOptions()
                .centerCrop();

        // bitmapTransform sets a 10-pixel corner rounding as the only transformation. The default
        // reward drawable shows while loading and on a failed load.
        RequestOptions options2 = RequestOptions
                .bitmapTransform(new RoundedCorners(10))
                .error(R.drawable.icon_default_reward)
                .placeholder(R.drawable.icon_default_reward)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Loading into the holder's ImageView cancels any earlier request on that view, so a
        // reused row shows only its own cover.
        Glide.with(context).load(item.getCover())
                .apply(options2)
                .into(iv_picture);

        //奖品名字
        helper.setText(R.id.tv_name, item.getName());
        //所需要的点数
        helper.setText(R.id.tv_count, item.getPoint() + "");
    }
}
