/*
 * Renders parent category tabs whose text carries a count suffix. A selected tab shows the
 * label_01 marker with larger, black text.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.ParentTypeModel;

import java.util.List;

public class ParentTypeAdapter extends BaseQuickAdapter<ParentTypeModel, BaseViewHolder> {
    public ParentTypeAdapter(int layoutResId, @Nullable List<ParentTypeModel> data, Context context) {
        super(layoutResId, data);
     }

    @Override
    protected void convert(BaseViewHolder helper, ParentTypeModel item) {
        // Id 0 shows the bare name and other ids append the count, so "Science" with count 12
        // becomes "Science(12)".
        helper.setText(R.id.tv_pending,item.getNode().getName()+(item.getNode().getId() == 0?"":("("+item.getNode().getCount()+")")));
        if(item.isSelect()){
            // 字体加深
            helper.getView(R.id.label_01).setVisibility(View.VISIBLE);
            ((TextView)helper.getView(R.id.tv_pending)).setTextColor(Color.parseColor("#000000"));
            ((TextView)helper.getView(R.id.tv_pending)).setTextSize(16);
        }else{
            // INVISIBLE rather than GONE keeps the marker's space, so selecting a tab does not
            // shift its layout. setTextSize with one argument takes sp units.
            helper.getView(R.id.label_01).setVisibility(View.INVISIBLE);
            ((TextView)helper.getView(R.id.tv_pending)).setTextColor(Color.parseColor("#666666"));
            ((TextView)helper.getView(R.id.tv_pending)).setTextSize(14);
        }


    }

}
