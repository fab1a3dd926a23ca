/*
 * Binds each time-card request record to a history card showing the avatar, titled applicant name,
 * creation and supplement times, reason, error kind and a status stamp. Numeric codes pick both
 * the error text and the stamp image. The stamp also switches to an English drawable when the app
 * language is "en".
 */
package com.draralia.teacher.module.attendance.locationattendance.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.atten.TimeCardHistoryModel;
import com.draralia.teacher.module.base.App;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.imageview.CircleImageView;

import java.util.List;

public class TimeCardHistoryAdapter extends BaseQuickAdapter<TimeCardHistoryModel.DataBean, BaseViewHolder> {

    public TimeCardHistoryAdapter(int layoutResId, @Nullable List<TimeCardHistoryModel.DataBean> data,Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TimeCardHistoryModel.DataBean item) {

        // An empty or null avatar URL shows icon_avatar directly. Otherwise the image loads
        // through the application instance, with ic_application_parent as both the placeholder and
        // the error image.
        if (TextUtils.isEmpty(item.getAvatar())) {
            ((CircleImageView)helper.getView(R.id.img_avatar)).setImageResource(R.drawable.icon_avatar);
        }else {
            ImageLoader.loadCenterInsideWithPlaceholders(App.getInstance(),item.getAvatar(),(CircleImageView)helper.getView(R.id.img_avatar),R.drawable.ic_application_parent,R.drawable.ic_application_parent);
        }

        // The applicant name is inserted into the time_card_title_format template.
        helper.setText(R.id.tv_title_apply,String.format(mContext.getResources().getString(R.string.time_card_title_format),item.getName()));

        helper.setText(R.id.tv_time,  item.getCreated_time());

        helper.setText(R.id.tv_seal_kind,item.getSupplement_time());

        // When StringUtils2 judges the reason empty, "--" is shown in its place.
        if (!StringUtils2.isEmpty(item.getReason())) {
            helper.setText(R.id.tv_use_way,item.getReason());

        }else {
            helper.setText(R.id.tv_use_way,"--");
        }

        // Codes 0, 1 and 2 pick attendance_no_work, attendance_later and attendance_pre_back. Any
        // other code leaves tv_file_type untouched, keeping whatever the recycled view last
        // showed.
        switch (item.getError_state()) {
            case 0:
                helper.setText(R.id.tv_file_type,mContext.getResources().getString(R.string.attendance_no_work));
                break;
            case 1:
                helper.setText(R.id.tv_file_type,mContext.getResources().getString(R.string.attendance_later));
                break;
            case 2:
                helper.setText(R.id.tv_file_type,mContext.getResources().getString(R.string.attendance_pre_back));
                break;
            default:
                break;
        }

        // Statuses 0 to 3 pick the pending, approved, rejected and cancel stamps, and each has an
        // _en variant for English. Any other value leaves iv_status unchanged.
        switch (item.getStatus()) {
            case 0:
                // Only the exact string "en" selects the English drawables.
                if (NetworkUtils.getLanguage().equals("en")) {
                    helper.setImageResource(R.id.iv_status,R.drawable.ic_seal_pending_en);

                }else {
                    helper.setImageResource(R.id.iv_status,R.drawable.ic_seal_pending);

                }
                break;
            case 1:
                if (NetworkUtils.getLanguage().equals("en")) {
                    helper.setImageResource(R.id.iv_status,R.drawable.ic_seal_approved_en);

                }else {
                    helper.setImageResource(R.id.iv_status,R.drawable.ic_seal_approved);

                }
                break;
            case 2:
                if (NetworkUtils.getLanguage().equals("en")) {
                    helper.setImageResource(R.id.iv_status,R.drawable.ic_seal_rejected_en);

                }else {
                    helper.setImageResource(R.id.iv_status,R.drawable.ic_seal_rejected);

                }
                break;
            case 3:
                if (NetworkUtils.getLanguage().equals("en")) {
                    helper.setImageResource(R.id.iv_status,R.drawable.ic_leave_student_cancle_en);

                }else {
                    helper.setImageResource(R.id.iv_status,R.drawable.ic_leave_student_cancel);

                }
                break;
            default:
                break;
        }
    }
}
