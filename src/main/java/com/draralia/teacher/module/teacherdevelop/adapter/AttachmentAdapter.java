/*
 * Fills each row of an attachment list with the attachment name and a commit marker.
 * BaseQuickAdapter calls convert once for each visible item, passing a holder that may be reused
 * from another row.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.ContentDetailModel;

import java.util.List;

public class AttachmentAdapter extends BaseQuickAdapter<ContentDetailModel.AttachmentsBean, BaseViewHolder> {

    public AttachmentAdapter(int layoutResId, @Nullable List<ContentDetailModel.AttachmentsBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentDetailModel.AttachmentsBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // The commit marker shows only when the attachment is homework and has already been
        // committed. The else branch hides it again, so a reused row never keeps the marker from
        // an earlier item.
        if (item.isHomework() && item.isCommit()){
            helper.getView(R.id.tv_commit).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.tv_commit).setVisibility(View.GONE);
        }
    }
}
