/*
 * Binds each Schedule to a lesson row. It loads the cover image with rounded corners, shows a
 * status badge only for lessons in progress, and fills in the name and a time line. Covers are
 * disk-cached at full size, and a default lesson picture shows while loading and on error.
 */
package com.draralia.teacher.module.onlineteaching.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.Schedule;

import java.util.List;

/**
 * 直播课列表适配器
 */
public class ScheduleAdapter extends BaseQuickAdapter<Schedule, BaseViewHolder> {
    /**
     * Used for Glide requests and for loading badge drawables.
     */
    private Context context;
    public ScheduleAdapter(int layoutResId, @Nullable List<Schedule> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, Schedule item) {
        RequestOptions options = new RequestOptions().centerCrop();
        // Corner radius is 10 px, applied as a bitmap transformation on the loaded cover.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10))
                .error(R.drawable.ic_lesson_default)//异常时候显示的图片
                .placeholder(R.drawable.ic_lesson_default)//加载成功前显示的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL);//缓存全尺寸
        Glide.with(context).load(item.getCover()).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_cover));
        // only status 2 shows the "ongoing" badge
        switch (item.getStatus()) {
            // Cases 0, 1, 3 and 4 hide the badge and reset its background, so a recycled row that
            // last showed an ongoing lesson does not keep the badge. A status outside 0–4 matches
            // no case, and the badge stays as the recycled row last had it.
            case 0:
                helper.getView(R.id.tv_lesson_status).setVisibility(View.GONE);
                helper.getView(R.id.tv_lesson_status).setBackground(context.getResources().getDrawable(R.drawable.back_lesson_status2));
                break;
            case 1:
                helper.getView(R.id.tv_lesson_status).setVisibility(View.GONE);
                helper.getView(R.id.tv_lesson_status).setBackground(context.getResources().getDrawable(R.drawable.back_lesson_status2));
                break;
            case 2:
                helper.getView(R.id.tv_lesson_status).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_lesson_status, R.string.string_lesson_ongoing);
                helper.getView(R.id.tv_lesson_status).setBackground(context.getResources().getDrawable(R.drawable.back_lesson_status1));
                break;
            case 3:
                helper.getView(R.id.tv_lesson_status).setVisibility(View.GONE);
                helper.getView(R.id.tv_lesson_status).setBackground(context.getResources().getDrawable(R.drawable.back_lesson_status2));
                break;
            case 4:
                helper.getView(R.id.tv_lesson_status).setVisibility(View.GONE);
                helper.getView(R.id.tv_lesson_status).setBackground(context.getResources().getDrawable(R.drawable.back_lesson_status2));
                break;
        }
        helper.setText(R.id.tv_lesson_name,item.getName());
        // Text is the date, a space, the start time, a dash and the end time. For example, date D
        // with times 09:00 and 10:00 gives "D 09:00-10:00".
        helper.setText(R.id.tv_lesson_time,item.getScheduled_date()+" "+item.getStart_time()+"-"+item.getEnd_time());
    }
}
