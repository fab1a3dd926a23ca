/*
 * Binds exchange-record entries: a cover image, the reward name, and the note, points and creation
 * time, each passed through its own format string resource. A status label's visibility, text and
 * color follow the record status. Resources are fetched once per bind and shared by the three
 * format calls.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
 * 积分兑换记录adapter
 */

public class PointExchangeRecordAdapter extends BaseQuickAdapter<PointExchangeBean.DataBean, BaseViewHolder> {

    /**
     * Context from the constructor, used for resources and as the Glide request context.
     */
    private Context context;

    public PointExchangeRecordAdapter(int layoutResId, @Nullable List<PointExchangeBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PointExchangeBean.DataBean item) {

        // Resources are read once here and reused by the three String.format calls below.
        Resources resources = context.getResources();
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop();

        // The 10-pixel rounding is the only transformation. The default reward drawable covers the
        // loading and failed states.
        RequestOptions options2 = RequestOptions
                .bitmapTransform(new RoundedCorners(10))
                .error(R.drawable.icon_default_reward)
                .placeholder(R.drawable.icon_default_reward)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(item.getCover())
                .apply(options2)
                .into((ImageView) helper.getView(R.id.iv_cover));

        //奖品名字
        helper.setText(R.id.tv_lesson_name, item.getReward_name());
        // Each resource pattern receives exactly one argument, so it needs a single format
        // specifier that fits the type of that value, or String.format throws.
        helper.setText(R.id.tv_lesson_description, String.format(resources.getString(R.string.string_beizhu_format), item.getNote()));
        helper.setText(R.id.tv_lesson_point, String.format(resources.getString(R.string.string_point_format),item.getPoint()));
        helper.setText(R.id.tv_lesson_time, String.format(resources.getString(R.string.string_time_format),item.getCreated_time()));

        TextView textView = (TextView) helper.getView(R.id.tv_lesson_status);
        // Status 0 shows string_wait in color_F7C204, status 1 hides the label, and status 2 shows
        // string_refuse_change in color_FD7751. Any other value leaves the label's visibility,
        // text and color as the holder last had them.
        switch (item.getStatus()) {
            case 0:
                ///待承接中
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.string_wait);
                textView.setTextColor(context.getResources().getColor(R.color.color_F7C204));
                break;
            // Status 1 hides the label entirely, so the row shows no status text at all.
            case 1:
                ///已承接
                textView.setVisibility(View.GONE);
                break;
            case 2:
                ///不承接
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.string_refuse_change);
                textView.setTextColor(context.getResources().getColor(R.color.color_FD7751));
                break;
            // Unknown statuses change nothing on the label.
            default:
                break;
        }
    }

}
