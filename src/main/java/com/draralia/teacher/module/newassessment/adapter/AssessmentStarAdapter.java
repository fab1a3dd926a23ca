/*
 * Renders each score entry of a star list as a row that shows the entry's name beside a picture
 * chosen by its star count. The base quick adapter supplies the row binding, so only the per-row
 * conversion is written here.
 */
package com.draralia.teacher.module.newassessment.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draralia.teacher.R;
import com.draralia.teacher.model.AssessmentStarNum;

import java.util.List;

public class AssessmentStarAdapter extends BaseQuickAdapter<AssessmentStarNum.ScoreListBean, BaseViewHolder> {


    public AssessmentStarAdapter(int layoutResId, @Nullable List<AssessmentStarNum.ScoreListBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AssessmentStarNum.ScoreListBean starItem) {
        baseViewHolder.setText(R.id.star_tv, starItem.getName());
        ImageView starIV = baseViewHolder.getView(R.id.star_iv);
        // Star values 1 to 5 each pick their own background drawable; any other value leaves the
        // image's background as it was.
        if (starItem.getStar() == 3){
            starIV.setBackgroundResource(R.drawable.icon_x_red_3);
        }else if (starItem.getStar() == 2){
            starIV.setBackgroundResource(R.drawable.icon_x_red_2);
        }else if (starItem.getStar() == 1){
            starIV.setBackgroundResource(R.drawable.icon_x_red_1);
        }else if (starItem.getStar() == 4){
            starIV.setBackgroundResource(R.drawable.icon_x_red_h_4);
        }else if (starItem.getStar() == 5){
            starIV.setBackgroundResource(R.drawable.icon_x_red_h_5);
        }
    }
}
