/*
 * Lists homework for each lesson as multi-type rows. Type 0 rows show a lesson label and a status
 * text, and type 1 rows use the attachment layout. Status codes 0 to 4 each map to one of five
 * string resources.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.ContentDetailModel;

import java.util.List;

public class HomeworkContentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
	public HomeworkContentAdapter(List<MultiItemEntity> data, Context context) {
		super(data);
		addItemType(0, R.layout.homework_item_list);
		addItemType(1, R.layout.item_attachment);
	}

	@Override
	protected void convert(BaseViewHolder helper, MultiItemEntity item) {
		// Only type 0 is bound, so type 1 rows show the attachment layout as inflated.
		switch (helper.getItemViewType()) {
			case 0:
				// A row of type 0 must hold a ContentDetailModel, or this cast throws
				// ClassCastException.
				ContentDetailModel detailModel = (ContentDetailModel) item;
				// The homework_lesson format string receives the lesson index, and a colon is
				// appended after it.
				helper.setText(R.id.tv_name, String.format(mContext.getResources().getString(R.string.homework_lesson),detailModel.getIndex())+":");
				// A status outside 0 to 4 leaves tv_status with whatever text the view already
				// had.
				if (detailModel.getHome_work_status() == 0) {
					helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.no_commit));
				} else if (detailModel.getHome_work_status() == 1) {
					helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.receive_like));
				} else if (detailModel.getHome_work_status() == 2) {
					helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.receive_comment));
				} else if (detailModel.getHome_work_status() == 3) {
					helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.receive_like_comment));
				} else if (detailModel.getHome_work_status() == 4) {
					helper.setText(R.id.tv_status, mContext.getResources().getString(R.string.receive_empty));
				}
				break;
		}

	}
}
